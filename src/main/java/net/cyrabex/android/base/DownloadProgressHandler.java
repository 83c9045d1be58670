/*
 * Turns download messages into updates on the application's progress dialog. Messages 1 and 2
 * close the dialog and show a failed or finished toast; message 3 updates the bar and a bold
 * percentage text. DownloadProgressListener posts these messages, and all of them are dropped
 * while dialogActivity is null.
 */
package net.cyrabex.android.base;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import net.cyrabex.android.R;
import net.cyrabex.android.util.Toaster;

final class DownloadProgressHandler extends Handler {

		final BaseApplication application;

		DownloadProgressHandler(BaseApplication application) {
			this.application = application;
		}

		@Override
		public final void handleMessage(Message msg) {
			if (application.dialogActivity != null) {
				switch (msg.what) {
				case 1:
					application.dialog.cancel();
					Toaster.showLongToast(application.dialogActivity,
							application.getString(R.string.dl_failed));
					break;
				case 2:
					application.dialog.cancel();
					Toaster.showLongToast(application.dialogActivity,
							application.getString(R.string.dl_finished));
					break;
				case 3:
					int total = msg.arg1;
					int progress = msg.arg2;
					// The maximum is set before the progress, so the new value is measured against
					// the current total.
					application.progressBar.setMax(total);
					application.progressBar.setProgress(progress);
					// The fraction is formatted by percentFormat. For example, progress 512 of
					// total 2048 gives 0.25. A total of 0 produces NaN or Infinity.
					String text = application.percentFormat
							.format((double) progress / total);
					SpannableString spanText = new SpannableString(text);
					StyleSpan span = new StyleSpan(Typeface.BOLD);
					spanText.setSpan(span, 0, spanText.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					application.progressText.setText(spanText);

					break;
				default:
					break;
				}
			}
		}
	}
