/*
 * RetryRequest callback that reports a reversal's outcome to TradeProcessActivity. On success it
 * posts 6 and sets tradeRecord's index to 1; on timeout it deletes the timed-out order, sets index
 * 2 and posts 4. In both cases, when articleInfo.isDone() is true it also posts 9, which starts
 * the card write.
 */
package net.cyrabex.android.activity;

import android.content.Context;

import net.cyrabex.android.apis.payserver.RetryRequest;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.QfLog;

final class ReversalCallback extends RetryRequest {
	final TradeProcessActivity activity;

	ReversalCallback(TradeProcessActivity activity, Context context, int maxRetries, int type) {
		super(context, maxRetries, type);
		this.activity = activity;
	}

	@Override
	public final void onSuccess() {
		QfLog.logError("MSG_REVERSAL_FINISH");
		activity.handler.sendEmptyMessage(6);
		BaseApplication.tradeRecord.setIndex(1);
		if (BaseApplication.articleInfo.isDone()) {
			QfLog.logError("开始写卡");
			activity.handler.sendEmptyMessage(9);
		}
	}

	@Override
	public final void onTimeout() {
		QfLog.logError("doTimeout");
		activity.deleteTimeOutOrderInfo();
		BaseApplication.tradeRecord.setIndex(2);
		activity.handler.sendEmptyMessage(4);
		if (BaseApplication.articleInfo.isDone()) {
			QfLog.logError("开始写卡");
			activity.handler.sendEmptyMessage(9);
		}
	}
}
