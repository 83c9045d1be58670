/*
 * Click handler that passes the detail activity captured at construction to its static
 * checkExpiryAndStartReader on any tap.
 */
package net.cyrabex.android.function.preauthorization;

import android.view.View;

final class DetailThirdActionListener implements View.OnClickListener {
   final PreAuthorizationDetailActivity activity;

   DetailThirdActionListener(PreAuthorizationDetailActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      PreAuthorizationDetailActivity.checkExpiryAndStartReader(this.activity);
   }
}
