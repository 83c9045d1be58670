/*
 * Formats the show-card screen's card number field with Utils.formatBankCard and refreshes that
 * screen's confirm button through updateConfirmButton.
 */
package net.cyrabex.android.activity;

import android.widget.EditText;

import net.cyrabex.android.util.Utils;
import net.cyrabex.android.view.FormatTextWatcher;

/*package*/final class ShowCardCardNoWatcher extends FormatTextWatcher {

	ShowCardCardNoWatcher(TrsAccountsTrsShowCardActivity act, EditText view) {
		super(view);
		activity = act;
	}
	
	final TrsAccountsTrsShowCardActivity activity;

	@Override
	public final String format(String value, String defaultValue) {
		return Utils.formatBankCard(value, defaultValue);
	}

	@Override
	public final void refresh() {
		TrsAccountsTrsShowCardActivity.updateConfirmButton(activity);
	}

}
