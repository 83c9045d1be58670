/*
 * Submits the recharge request on a worker thread and reports the outcome to the process
 * activity's handler as message code 2 or 3. A shared batch number, guarded by the activity's
 * lock, lets only one submission run: the first caller moves it from 1 to 2, and any later caller
 * returns at once. The parsed result map is stored on the activity before the message is sent. Any
 * exception is only printed, and in that case no message is sent.
 */
package net.cyrabex.android.function.recharge;

import android.os.Looper;
import android.os.Message;

import net.cyrabex.android.apis.payserver.RechargeRequest;
import net.cyrabex.android.base.AppConfig;

final class PaymentRunnable implements Runnable {

	final RechargeProcessActivity activity;

	PaymentRunnable(RechargeProcessActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		/**
		 * 防止重复提交
		 */
		synchronized (RechargeProcessActivity.lock) {
			if (AppConfig.batchNo == 1) {
				AppConfig.batchNo = 2;
			} else {
				return;
			}
		}
		try {

			Looper.prepare();

			Message msg = Message.obtain();

			RechargeRequest request = new RechargeRequest(activity);

			activity.resultData = request.parseRechargeResult();
			// 如果是超时唤醒异常，执行反查操作，将主动退出
			if ((Boolean) activity.resultData.get("timeout")) {
				// A timeout marks the result for a later query and reports code 2, skipping the error
				// check below.
				activity.needSearchResult = true;
				msg.what = 2;
				activity.handler.sendMessage(msg);
				return;
			}

			// 提交请求失败
			if ((Boolean) activity.resultData.get("error")) {
				msg.what = 2;
			} else {
				msg.what = 3;
			}
			activity.handler.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
