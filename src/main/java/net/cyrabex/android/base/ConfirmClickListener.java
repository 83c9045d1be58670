/*
 * A dialog button listener that cancels the current dialog and then opens the download dialog
 * through BaseApplication.showDownloadDialog with the stored message.
 */
package net.cyrabex.android.base;

import android.app.Activity;
import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

		final BaseApplication application;
		final Activity activity;
		final String message;

		ConfirmClickListener(BaseApplication application, Activity activity,
				String message) {
			this.application = application;
			this.activity = activity;
			this.message = message;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
			// With a null activity, the click only dismisses the dialog.
			if (activity != null) {
				BaseApplication.showDownloadDialog(application, activity,
						message);
			}
		}
	}
