/*
 * Keypad key handler: each tap vibrates, then appends this key's text, fixed at construction,
 * through the input activity's appendDigit.
 */
package net.cyrabex.android.function.preauthorization;

import android.view.View;

final class InputMountKeyClickListener implements View.OnClickListener {
   final PreAuthorizationInputMountActivity activity;
   final String text;

   InputMountKeyClickListener(PreAuthorizationInputMountActivity activity, String text) {
      this.activity = activity;
      this.text = text;
   }

   public final void onClick(View view) {
      this.activity.vibrate();
      this.activity.appendDigit(this.text);
   }
}
