/*
 * Click handler that calls searchByCard on the list activity given at construction, whichever view
 * was tapped.
 */
package net.cyrabex.android.function.preauthorization;

import android.view.View;

final class ListActionClickListener implements View.OnClickListener {
   final PreAuthorizationListActivity activity;

   ListActionClickListener(PreAuthorizationListActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      this.activity.searchByCard();
   }
}
