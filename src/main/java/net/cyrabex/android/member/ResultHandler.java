/*
 * Reads the syssn and respCode from each reply's data Bundle and removes that syssn from
 * TradeDatabase only on success.
 */
package net.cyrabex.android.member;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * 会员交易上传到会员服务器的应答（现金交易结果页、会员页补传共用）：成功就删掉本地待传记录，
 * 失败的留到下次进入会员页时补传。
 */
final class ResultHandler extends Handler {
	private final Activity activity;

	ResultHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String syssn = msg.getData().getString("syssn");
		// The local record is kept unless all three hold: message 1, respCode 0000 and a syssn in
		// the data.
		if (msg.what == 1 && "0000".equals(msg.getData().getString("respCode")) && syssn != null) {
			TradeDatabase.getInstance().delete(syssn);
		}
	}
}
