/*
 * Formats its field with Utils.formatPhoneNumber and then refreshes the show-card screen's confirm
 * button through updateConfirmButton.
 */
package net.cyrabex.android.activity;

import android.widget.EditText;

import net.cyrabex.android.util.Utils;
import net.cyrabex.android.view.FormatTextWatcher;

final class ShowCardIdWatcher extends FormatTextWatcher {

	ShowCardIdWatcher(TrsAccountsTrsShowCardActivity act, EditText view) {
		super(view);
		activity = act;
	}
	
	final TrsAccountsTrsShowCardActivity activity;

	@Override
	public final String format(String value, String defaultValue) {
		return Utils.formatPhoneNumber(value, defaultValue);
	}

	@Override
	public final void refresh() {
		TrsAccountsTrsShowCardActivity.updateConfirmButton(activity);
	}

}
