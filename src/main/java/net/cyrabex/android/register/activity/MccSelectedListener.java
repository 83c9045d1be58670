/*
 * Rechecks the merchant-info submit button whenever a subcategory is picked.
 */
package net.cyrabex.android.register.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选中经营小类：刷新提交按钮。
 */
final class MccSelectedListener implements AdapterView.OnItemSelectedListener {
	private final MarchantInfoSettingActivity activity;

	MccSelectedListener(MarchantInfoSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		MarchantInfoSettingActivity.updateSubmitButton(activity);
	}

	/**
	 * Left empty: losing the selection does not refresh the button.
	 */
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
