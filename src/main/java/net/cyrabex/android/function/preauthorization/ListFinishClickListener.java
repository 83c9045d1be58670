/*
 * Click handler that closes the list activity it was built with, whichever view was tapped.
 */
package net.cyrabex.android.function.preauthorization;

import android.view.View;

final class ListFinishClickListener implements View.OnClickListener {
   final PreAuthorizationListActivity activity;

   ListFinishClickListener(PreAuthorizationListActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      this.activity.finish();
   }
}
