/*
 * After a suggestion is picked, recomputes the submit button state, then moves focus to
 * accountNameInput. The button therefore reflects the filled-in branch before the user goes on.
 */
package net.cyrabex.android.register.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 从联想列表选定开户网点后转到开户名。
 */
final class BankItemClickListener implements AdapterView.OnItemClickListener {
	private final BankAccountSettingActivity activity;

	BankItemClickListener(BankAccountSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BankAccountSettingActivity.updateSubmitButtonState(activity);
		activity.accountNameInput.requestFocus();
	}
}
