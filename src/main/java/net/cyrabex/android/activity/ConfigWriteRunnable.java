package net.cyrabex.android.activity;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.QfLog;

final class ConfigWriteRunnable implements Runnable {
	final TradeProcessActivity activity;

	ConfigWriteRunnable(TradeProcessActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Handler and context are set first so events from confirmPayment reach this activity;
		// the result page opens only after confirmPayment returns.
		AppConfig.posManager.setHandler(activity.handler);
		AppConfig.posManager.setContext(activity);
		QfLog.logError((new StringBuilder())
				.append("ConfigParams.qposService.writeScript()").toString());
		
		AppConfig.posManager.confirmPayment();
		activity.jumpToResult(BaseApplication.payResult.getCode());
	}
}
