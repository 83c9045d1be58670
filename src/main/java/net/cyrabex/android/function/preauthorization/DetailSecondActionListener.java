/*
 * Click handler that passes the detail activity captured at construction to its static
 * checkAndStartReaderFlow on any tap.
 */
package net.cyrabex.android.function.preauthorization;

import android.view.View;

final class DetailSecondActionListener implements View.OnClickListener {
   final PreAuthorizationDetailActivity activity;

   DetailSecondActionListener(PreAuthorizationDetailActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      PreAuthorizationDetailActivity.checkAndStartReaderFlow(this.activity);
   }
}
