/*
 * Holder of five text view fields that its users fill in; the constructor ignores both of its
 * arguments.
 */
package net.cyrabex.android.account;

import android.widget.TextView;

/**
 * 账户页清算信息一栏的各个文字控件。
 */
final class SettlementViews {
	TextView dateText;
	TextView stateText;
	TextView lastDateText;
	TextView timeText;
	TextView descriptionText;

	SettlementViews(AccountActivity activity, byte unused) {
	}
}
