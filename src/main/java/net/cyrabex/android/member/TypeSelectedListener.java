/*
 * Sets contentEdit's hint to the entry of activity.typeOptions at the selected position. The
 * spinner's items must line up with that array by index. When the selection is cleared, the last
 * hint stays.
 */
package net.cyrabex.android.member;

import android.view.View;
import android.widget.AdapterView;

/**
 * 短信类型：选中的类型作为短信内容框的提示。
 */
final class TypeSelectedListener implements AdapterView.OnItemSelectedListener {
	private final MemberSendMsgActivity activity;

	TypeSelectedListener(MemberSendMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.contentEdit.setHint(activity.typeOptions[position]);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
