/*
 * Feeds the presenter's SMS template list to a list view and tracks which template is checked and
 * whether edit mode is on. Every count, item and row reads presenter.getTemplates() live, so the
 * presenter's list must be loaded before the view asks for it. Each row view is bound with its
 * record, the activity's mode target and this adapter.
 */
package com.cyrabex.android.presenter.function.clientmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyrabex.android.model.member.MemberRecord;
import com.cyrabex.android.ui.function.clientmanager.SmsTemplateActivity;
import com.cyrabex.android.ui.function.clientmanager.customview.ClientContactItemView;
import com.cyrabex.android.ui.function.clientmanager.customview.ClientContactItemViewWrapper;

public final class SmsTemplateAdapter extends BaseAdapter {

	SmsTemplatePresenter presenter;
	SmsTemplateActivity activity;
	private boolean editMode = false;

	public SmsTemplateAdapter(SmsTemplatePresenter presenter, SmsTemplateActivity activity) {
		this.presenter = presenter;
		this.activity = activity;
	}

	public final void selectTemplate(String id) {
		// 模式 4 下仅选中 id 对应的模板
		if (activity.getModeTarget() == 4) {
			for (MemberRecord memberRecord : presenter.getTemplates()) {
				if (id.equals(memberRecord.getAccountId())) {
					memberRecord.setChecked(true);
				} else {
					memberRecord.setChecked(false);
				}
			}
		}
		// In modes other than 4 no check flag changes; the list is only redrawn and the action
		// enabled.
		notifyDataSetChanged();
		activity.setActionEnabled(true);
	}

	public final void setEditMode(boolean isEditMode) {
		editMode = isEditMode;
	}

	public final boolean isEditMode() {
		return editMode;
	}

	public final String getSelectedContent() {
		String content = null;
		// Returns the getPassword value of the first checked record, or null when none is checked;
		// with mode 4's single selection that is the one chosen.
		for (MemberRecord memberRecord : presenter.getTemplates()) {
			if (memberRecord.isChecked()) {
				content = memberRecord.getPassword();
				break;
			}
		}
		return content;
	}

	public final void refreshActivity() {
		activity.onItemLongClick();
	}

	@Override
	public final int getCount() {
		return presenter.getTemplates().size();
	}

	@Override
	public final Object getItem(int position) {
		return presenter.getTemplates().get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ClientContactItemView view = (ClientContactItemView) convertView;
		if (view == null) {
			view = ClientContactItemViewWrapper.create(activity);
		}
		view.bind(presenter.getTemplates().get(position), activity.getModeTarget(), this);

		return view;
	}
}
