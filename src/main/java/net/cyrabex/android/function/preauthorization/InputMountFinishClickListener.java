/*
 * Click handler that closes the amount-input activity it was built with, whichever view was
 * tapped.
 */
package net.cyrabex.android.function.preauthorization;

import android.view.View;

final class InputMountFinishClickListener implements View.OnClickListener {
   final PreAuthorizationInputMountActivity activity;

   InputMountFinishClickListener(PreAuthorizationInputMountActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      this.activity.finish();
   }
}
