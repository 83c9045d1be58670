/*
 * Reacts to province picks on the bank-account screen by loading that province's cities and
 * notifying mainHandler.
 */
package net.cyrabex.android.register.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选中省份：换上该省的城市（界面初次显示时已按保存的省份载入，跳过一次）。
 */
final class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener {
	private final BankAccountSettingActivity activity;

	ProvinceSelectedListener(BankAccountSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The row view can be null when a selection is reported without a laid-out row, so
		// highlighting is skipped then.
		if (view != null) {
			activity.highlightSelectedText(view);
		}
		// The first event after the saved province is loaded only clears the flag, keeping the
		// saved cities; later picks load the cities and send message 1.
		if (activity.provinceLoaded) {
			BankAccountSettingActivity.clearProvinceLoaded(activity);
			return;
		}
		activity.onProvinceSelected(position);
		activity.mainHandler.sendEmptyMessage(1);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
