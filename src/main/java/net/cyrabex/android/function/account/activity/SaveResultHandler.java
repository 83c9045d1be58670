/*
 * Handles the outcome of saving the account card. Code 1 with a json_return entry and respCode
 * "0000" toasts success, sends 11 to hide the progress and finishes; any other respCode shows
 * dialog 3. Code 0 and unknown codes log and show dialog 3.
 */
package net.cyrabex.android.function.account.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Toaster;

final class SaveResultHandler extends Handler {
	
	final AccountEditActivity activity;
	
	SaveResultHandler(AccountEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		switch (msg.what) {
		case 1:
			// A code-1 message whose bundle lacks json_return does nothing: no dialog, no finish,
			// no progress change.
			if (bundle != null && bundle.containsKey("json_return")) {
				String respCode = bundle.getString("respCode");
				if (respCode != null && respCode.equals("0000")) {
					QfLog.logError("保存商户名片信息成功！");
					Toaster.showShortToast(activity, "保存成功");
					activity.handler.sendEmptyMessage(11);
					activity.finish();
				}else{
					activity.showDialog(3);
				}
			}
			break;
		case 0:
		default:
			QfLog.logError("保存商户名片信息失败！");
			activity.showDialog(3);
			break;
		}
	}
}
