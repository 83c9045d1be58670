/*
 * Dialog button handler that opens UpdateKeysActivity from the detail activity, whichever button
 * was pressed.
 */
package net.cyrabex.android.function.preauthorization;

import android.content.DialogInterface;
import android.content.Intent;

import net.cyrabex.android.activity.UpdateKeysActivity;

final class DetailUpdateKeysDialogListener implements android.content.DialogInterface.OnClickListener {
   final PreAuthorizationDetailActivity activity;

   DetailUpdateKeysDialogListener(PreAuthorizationDetailActivity activity) {
      this.activity = activity;
   }

   public final void onClick(DialogInterface dialog, int which) {
      // The detail activity is not finished, so it stays under the new screen.
      Intent intent = new Intent(this.activity, UpdateKeysActivity.class);
      this.activity.startActivity(intent);
   }
}
