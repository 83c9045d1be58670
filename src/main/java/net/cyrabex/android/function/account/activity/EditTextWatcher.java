/*
 * Watches an edit field of AccountEditActivity and toggles layoutContent after each change:
 * visible while isModified() reports a change, with otherChanged set and an event logged on every
 * such keystroke. This class never resets otherChanged.
 */
package net.cyrabex.android.function.account.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;

final class EditTextWatcher implements TextWatcher {
	
	final AccountEditActivity activity;

	EditTextWatcher(AccountEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (activity.isModified()) {// 如果添加过商户名片信息则显示保存按钮
			activity.layoutContent.setVisibility(View.VISIBLE);
			AnalyticsHelper.onEvent(activity, "EDIT_SAVE");
			activity.otherChanged = true;
		} else if (!activity.startHourChanged && !activity.endHourChanged) {
			activity.layoutContent.setVisibility(View.INVISIBLE);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
