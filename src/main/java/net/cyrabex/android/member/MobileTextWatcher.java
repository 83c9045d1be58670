/*
 * Reformats the phone field in place after each edit and compares its digits, with spaces
 * stripped, against the starting number, so isChanged tells whether the number was edited.
 */
package net.cyrabex.android.member;

import android.text.Editable;
import android.text.TextWatcher;

import net.cyrabex.android.util.Utils;

/**
 * 手机号输入框：按 3-4-4 分组显示，并记录号码（去掉空格后）是否和原来的不同。
 */
final class MobileTextWatcher implements TextWatcher {
	private final String original;
	private boolean changed;
	private boolean formatting;

	MobileTextWatcher(MemberActivity activity, String original) {
		this.original = original == null ? "" : original.replaceAll(" ", "");
	}

	final boolean isChanged() {
		return changed;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The replace below fires afterTextChanged again; this flag stops that nested call from
		// reformatting or recounting.
		if (formatting) {
			return;
		}
		String digits = s.toString().replaceAll(" ", "");
		String formatted = Utils.formatPhoneNumber(digits, " ");
		if (!formatted.equals(s.toString())) {
			formatting = true;
			s.replace(0, s.length(), formatted);
			formatting = false;
		}
		// For example, original "123 4567 8901" is stored as 12345678901, so retyping those same
		// digits leaves changed false.
		changed = !digits.equals(original);
	}
}
