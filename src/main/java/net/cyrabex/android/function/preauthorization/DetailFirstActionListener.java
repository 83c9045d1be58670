/*
 * Click handler that passes the detail activity captured at construction to its static
 * openCompleteAmountInput on any tap.
 */
package net.cyrabex.android.function.preauthorization;

import android.view.View;

final class DetailFirstActionListener implements View.OnClickListener {
   final PreAuthorizationDetailActivity activity;

   DetailFirstActionListener(PreAuthorizationDetailActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      PreAuthorizationDetailActivity.openCompleteAmountInput(this.activity);
   }
}
