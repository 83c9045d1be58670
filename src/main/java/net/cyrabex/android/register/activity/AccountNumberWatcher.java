/*
 * After each edit, strips spaces from the text, regroups the digits in fours and writes the result
 * into activity.lastInput, then refreshes the submit button.
 */
package net.cyrabex.android.register.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 银行账号每 4 位加一个空格（作用于当前输入的账号框 lastInput），并刷新提交按钮。
 */
final class AccountNumberWatcher implements TextWatcher {
	private final BankAccountSettingActivity activity;
	/**
	 * Writing lastInput's text fires this watcher again from inside afterTextChanged. The flag
	 * makes that nested call return at once.
	 */
	private boolean formatting;

	AccountNumberWatcher(BankAccountSettingActivity activity, byte unused) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (formatting) {
			return;
		}
		String digits = s.toString().replaceAll(" ", "");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			// "1234567890" becomes "1234 5678 90". An empty input stays empty.
			if (i > 0 && i % 4 == 0) {
				sb.append(' ');
			}
			sb.append(digits.charAt(i));
		}
		String formatted = sb.toString();
		// Rewrites only when the grouping changed, which also ends the re-entry. When lastInput is
		// null, nothing is written, but the button state is still refreshed.
		if (!formatted.equals(s.toString()) && activity.lastInput != null) {
			formatting = true;
			activity.lastInput.setText(formatted);
			// Puts the caret at the end, since setText would otherwise leave it at the start.
			activity.lastInput.setSelection(formatted.length());
			formatting = false;
		}
		BankAccountSettingActivity.updateSubmitButtonState(activity);
	}
}
