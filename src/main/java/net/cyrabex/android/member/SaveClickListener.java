/*
 * Only type "modify" routes to saveMember; "add", any other value and null all go to submitMember.
 */
package net.cyrabex.android.member;

import android.view.View;

/**
 * 保存：新增时提交新会员，修改时保存改动。
 */
final class SaveClickListener implements View.OnClickListener {
	private final MemberEditActivity activity;

	SaveClickListener(MemberEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.type != null && activity.type.equals("modify")) {
			activity.saveMember();
		} else {
			activity.submitMember();
		}
	}
}
