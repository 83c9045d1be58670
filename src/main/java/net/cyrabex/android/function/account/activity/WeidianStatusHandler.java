/*
 * Turns a status-query reply into a follow-up message on the edit activity's own handler. A
 * message 1 that carries a "json_return" key and a "0000" respCode maps miaoStatus -1 to 13, 0 to
 * 15 and any other value to 14. The same message with any other respCode sends 13. A message 1
 * without that key sends nothing, and every other what value sends 13.
 */
package net.cyrabex.android.function.account.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.cyrabex.android.util.QfLog;

final class WeidianStatusHandler extends Handler {
	final AccountEditActivity accountEditActivity;

	WeidianStatusHandler(AccountEditActivity activity) {
		super();
		this.accountEditActivity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		Bundle data = msg.getData();

		switch (msg.what) {
		case 1:
			if (data != null && data.containsKey("json_return")) {
				String respCode = data.getString("respCode");
				if (respCode != null && respCode.equals("0000")) {
					int status = data.getInt("miaoStatus");

					if (status == -1) {
						QfLog.logError("weidian status is null");
						this.accountEditActivity.handler
								.sendEmptyMessage(13);
					} else if (status == 0) {
						QfLog.logError("weidian status 未开通");
						this.accountEditActivity.handler
								.sendEmptyMessage(15);
					} else {
						QfLog.logError("weidian status 已开通");
						this.accountEditActivity.handler
								.sendEmptyMessage(14);
					}
				} else {
					QfLog.logError("weidian status api返回失败");
					this.accountEditActivity.handler
							.sendEmptyMessage(13);

				}
			}
			break;

		default:
			QfLog.logError("隐藏喵喵微店");
			this.accountEditActivity.handler
					.sendEmptyMessage(13);
			break;
		}
	}
}
