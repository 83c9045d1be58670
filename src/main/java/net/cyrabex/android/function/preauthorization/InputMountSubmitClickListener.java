/*
 * Submit-key handler: it always vibrates, then sets inputStage to 2 unless the stage is 0, where
 * the tap changes nothing.
 */
package net.cyrabex.android.function.preauthorization;

import android.view.View;

final class InputMountSubmitClickListener implements View.OnClickListener {
   final PreAuthorizationInputMountActivity activity;

   InputMountSubmitClickListener(PreAuthorizationInputMountActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      this.activity.vibrate();
      if(this.activity.inputStage != 0) {
         this.activity.inputStage = 2;
      }

   }
}
