/*
 * Dialog button handler that dismisses the tip dialog and then sets the SHOWN_CREDIT_3_DAYS_TIP
 * flag in the activity's preferences through setPrefTrue.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class CreditBankTipDismissListener implements DialogInterface.OnClickListener {
	final CreditBankListActivity activity;

	CreditBankTipDismissListener(CreditBankListActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		net.cyrabex.android.util.Utils.setPrefTrue(this.activity.prefs, "SHOWN_CREDIT_3_DAYS_TIP");
	}
}
