/*
 * Dialog button handler that holds the amount-input activity but takes no action when a button is
 * pressed.
 */
package net.cyrabex.android.function.preauthorization;

import android.content.DialogInterface;

final class InputMountEmptyDialogListener implements android.content.DialogInterface.OnClickListener {
   final PreAuthorizationInputMountActivity activity;

   InputMountEmptyDialogListener(PreAuthorizationInputMountActivity activity) {
      this.activity = activity;
   }

   public final void onClick(DialogInterface dialog, int which) {
   }
}
