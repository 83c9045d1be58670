/*
 * Mirrors the agreement box into the next button's selected state, not its enabled state;
 * PreviewNextClickListener reads isSelected to decide whether to proceed.
 */
package net.cyrabex.android.register.activity;

import android.widget.CompoundButton;

/**
 * 勾选同意协议后“下一步”可用。
 */
final class PreviewAgreeCheckedListener implements CompoundButton.OnCheckedChangeListener {
	private final PreviewActivity activity;

	PreviewAgreeCheckedListener(PreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.nextButton.setSelected(isChecked);
	}
}
