/*
 * Enables the activity's send control only while the edited text has non-whitespace content,
 * rechecked after every change. The before-change and on-change callbacks do nothing.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

final class GroupSmsSendTextWatcher implements TextWatcher {

	final GroupSmsSendActivity_ activity;
	final TextView textView;
	
	GroupSmsSendTextWatcher(final GroupSmsSendActivity_ activity, final TextView textView) {

		this.activity = activity;
		this.textView = textView;

	}

	@Override
	public final void afterTextChanged(Editable s) {

		// A null Editable leaves the send control as it was.
		if (s != null) {
			// Because the text is trimmed, text made only of spaces, such as three blanks, still
			// disables sending.
			if (s.toString().trim().equals("")) {
				activity.setSendEnabled(false);
			} else {
				activity.setSendEnabled(true);
			}
		}

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		
	}

}
