/*
 * Forwards save-button clicks straight to saveMember; the listener keeps no state and ignores the
 * clicked view.
 */
package net.cyrabex.android.member;

import android.view.View;

/**
 * 保存新会员。
 */
final class AddMemberSaveListener implements View.OnClickListener {
	private final MemberAddFromResultActivity activity;

	AddMemberSaveListener(MemberAddFromResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveMember();
	}
}
