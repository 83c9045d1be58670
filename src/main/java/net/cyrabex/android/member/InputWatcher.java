/*
 * afterTextChanged compares the whole text with original after every edit, so typing then deleting
 * back resets changed to false. A null original counts as empty.
 */
package net.cyrabex.android.member;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 记录输入框的内容是否已和原来的不同。
 */
final class InputWatcher implements TextWatcher {
	private final String original;
	private boolean changed;

	InputWatcher(MemberActivity activity, String original) {
		this.original = original == null ? "" : original;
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
		changed = !s.toString().equals(original);
	}
}
