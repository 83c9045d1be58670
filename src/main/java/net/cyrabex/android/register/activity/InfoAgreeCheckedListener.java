/*
 * Enables the merchant-info submit button exactly while the agreement box is checked, so
 * unchecking it disables the button again at once.
 */
package net.cyrabex.android.register.activity;

import android.widget.CompoundButton;

/**
 * 同意协议后才能提交。
 */
final class InfoAgreeCheckedListener implements CompoundButton.OnCheckedChangeListener {
	private final MarchantInfoSettingActivity activity;

	InfoAgreeCheckedListener(MarchantInfoSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.submitButton.setEnabled(isChecked);
	}
}
