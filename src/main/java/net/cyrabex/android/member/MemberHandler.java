/*
 * Runs on the page's looper and, for message 8, copies the activity's amountText into amountEdit
 * and puts the cursor after its last character; every other message code is ignored.
 */
package net.cyrabex.android.member;

import android.os.Handler;
import android.os.Message;

/**
 * 会员收款页的界面消息：8 把金额显示到金额框。
 */
final class MemberHandler extends Handler {
	private final MembersTradeActivityV2 activity;

	MemberHandler(MembersTradeActivityV2 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 8) {
			activity.amountEdit.setText(activity.amountText);
			activity.amountEdit.setSelection(activity.amountText.length());
		}
	}
}
