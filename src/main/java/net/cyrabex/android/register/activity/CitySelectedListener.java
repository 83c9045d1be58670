/*
 * The first selection after the city list loads is consumed: the flag is cleared and the text
 * highlighted, but no query runs. Later selections send message 1 to mainHandler, which leaves the
 * query to that handler, and then refresh the submit button.
 */
package net.cyrabex.android.register.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选中城市：重新查询开户网点（界面初次显示时跳过一次）。
 */
final class CitySelectedListener implements AdapterView.OnItemSelectedListener {
	private final BankAccountSettingActivity activity;

	CitySelectedListener(BankAccountSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (activity.cityLoaded) {
			BankAccountSettingActivity.clearCityLoaded(activity);
			if (view != null) {
				activity.highlightSelectedText(view);
			}
			return;
		}
		activity.mainHandler.sendEmptyMessage(1);
		BankAccountSettingActivity.updateSubmitButtonState(activity);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
