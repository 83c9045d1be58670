/*
 * Turns a tap on any view it is attached to into a refresh of the pre-authorization list.
 */
package net.cyrabex.android.function.preauthorization;

import android.view.View;

final class ListRefreshClickListener implements View.OnClickListener {
   /**
    * Every click is routed to this one activity instance.
    */
   final PreAuthorizationListActivity activity;

   ListRefreshClickListener(PreAuthorizationListActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      this.activity.refreshList();
   }
}
