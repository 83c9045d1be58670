/*
 * Click handler that closes the detail activity it was built with, whichever view was tapped.
 */
package net.cyrabex.android.function.preauthorization;

import android.view.View;

final class FinishDetailClickListener implements View.OnClickListener {
   final PreAuthorizationDetailActivity activity;

   FinishDetailClickListener(PreAuthorizationDetailActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      this.activity.finish();
   }
}
