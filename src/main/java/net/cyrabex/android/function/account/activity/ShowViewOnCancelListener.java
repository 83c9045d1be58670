/*
 * Dialog button handler whose only effect is making AccountEditActivity's layoutContent visible
 * again.
 */
package net.cyrabex.android.function.account.activity;

import android.content.DialogInterface;
import android.view.View;

final class ShowViewOnCancelListener implements DialogInterface.OnClickListener {
	
	final AccountEditActivity activity;

	ShowViewOnCancelListener(AccountEditActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.layoutContent.setVisibility(View.VISIBLE);
	}

}
