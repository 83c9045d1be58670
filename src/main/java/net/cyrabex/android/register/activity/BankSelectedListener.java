/*
 * On each bank selection, highlights the chosen text, clears the pending auto-query flag and
 * refreshes the branch list, then updates the submit button. The view can be null, so highlighting
 * is skipped then.
 */
package net.cyrabex.android.register.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选中银行：重新查询开户网点。
 */
final class BankSelectedListener implements AdapterView.OnItemSelectedListener {
	private final BankAccountSettingActivity activity;

	BankSelectedListener(BankAccountSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (view != null) {
			activity.highlightSelectedText(view);
		}
		BankAccountSettingActivity.clearAutoQueryPending(activity);
		activity.refreshBranchList();
		BankAccountSettingActivity.updateSubmitButtonState(activity);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
