/*
 * A dialog button listener whose click only cancels the dialog it belongs to.
 */
package net.cyrabex.android.base;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

		final BaseApplication application;

		CancelClickListener(BaseApplication application) {
			this.application = application;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
	}
