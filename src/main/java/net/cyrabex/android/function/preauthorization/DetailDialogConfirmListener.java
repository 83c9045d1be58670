/*
 * Dialog button handler that calls startReaderFlow on the detail activity it was built with,
 * whichever button index it receives.
 */
package net.cyrabex.android.function.preauthorization;

import android.content.DialogInterface;

final class DetailDialogConfirmListener implements android.content.DialogInterface.OnClickListener {
   final PreAuthorizationDetailActivity activity;

   DetailDialogConfirmListener(PreAuthorizationDetailActivity activity) {
      this.activity = activity;
   }

   public final void onClick(DialogInterface dialog, int which) {
      this.activity.startReaderFlow();
   }
}
