package net.cyrabex.android.activity;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.Utils;

/**
 * 余额历史记录查看页面查询单击监听器
 * */
final class BalanceHistoryQueryClickListener implements View.OnClickListener {

	final BalanceHistoryActivity activity;

	BalanceHistoryQueryClickListener(final BalanceHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View source) {
		// Repeated rapid taps are dropped, so only one screen opens.
		if (Utils.isDoubleClick()) {

			return;
		}

		// Accounts that skip the reader check go straight to search type 5, the same as when the
		// reader's keys are updated.
		if (!BaseApplication.loginRequired) {

			final Intent intent = new Intent(this.activity,
					SearchActivity.class);
			intent.putExtra("type", 5);
			this.activity.startActivity(intent);
		} else if (BaseApplication.dataEngine.getReaderType() == -1) {

			// no reader type chosen yet
			final Intent intent = new Intent();
			// With no reader type chosen, the user must pick one first.
			intent.setClass(this.activity, ChooseQPOSTypeActivity.class);
			intent.putExtra("isFirst", false);
			this.activity.startActivity(intent);
		} else if (BaseApplication.keysUpdated) {

			final Intent intent = new Intent(this.activity,
					SearchActivity.class);
			intent.putExtra("type", 5);
			this.activity.startActivity(intent);
		} else {
			// A reader type is set but the reader's keys are not updated, so dialog 1 is shown.
			this.activity.showDialog(1);
		}
	}

}
