/*
 * Checks the typed amount before acting on the amount-input screen: a usable amount goes on to
 * submitCompletion or startPayment, and an unusable one draws the user back to the amount layout.
 */
package net.cyrabex.android.function.preauthorization;

import android.view.View;

import net.cyrabex.android.base.ViewAnimator;

final class InputMountConfirmClickListener implements View.OnClickListener {
   final PreAuthorizationInputMountActivity activity;

   InputMountConfirmClickListener(PreAuthorizationInputMountActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      String amountText = this.activity.amountField.getText().toString();
      // The check compares text, ignoring case, so only the literal 0.00 is turned away.
      if(amountText != null && !amountText.equalsIgnoreCase("0.00")) {
         // The activity's complete flag picks the action: true submits a completion, false starts
         // a payment.
         if(this.activity.complete) {
            this.activity.submitCompletion();
         } else {
            this.activity.startPayment();
         }
      } else {
         this.activity.completeLayout.requestFocus();
         ViewAnimator.playAnimation(this.activity, this.activity.completeLayout);
      }

   }
}
