/*
 * Formats its transfer form field with Utils.formatPhoneNumber and then updates the form's submit
 * state.
 */
package net.cyrabex.android.activity;

import android.widget.EditText;

import net.cyrabex.android.util.Utils;
import net.cyrabex.android.view.FormatTextWatcher;

final class TransferIdWatcher extends FormatTextWatcher {

	TransferIdWatcher(TrsAccountsTrsActivity act, EditText view) {
		super(view);
		activity = act;
	}
	
	final TrsAccountsTrsActivity activity;

	@Override
	public final String format(String value, String defaultValue) {
		return Utils.formatPhoneNumber(value, defaultValue);
	}

	@Override
	public final void refresh() {
		activity.updateSubmitState();
	}

}
