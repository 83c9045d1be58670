/*
 * Any checked id other than R.id.rb_male sets 2, including -1, which RadioGroup passes when the
 * selection is cleared.
 */
package net.cyrabex.android.member;

import android.widget.RadioGroup;

import net.cyrabex.android.R;

/**
 * 性别单选：男 1，女 2。
 */
final class SexCheckedListener implements RadioGroup.OnCheckedChangeListener {
	private final MemberAddFromResultActivity activity;

	SexCheckedListener(MemberAddFromResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.sex = checkedId == R.id.rb_male ? 1 : 2;
	}
}
