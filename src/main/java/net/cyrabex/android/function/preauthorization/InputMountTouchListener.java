/*
 * Touch handler for the delete key that drives the repeat thread through the shared deleteHeld
 * flag.
 */
package net.cyrabex.android.function.preauthorization;

import android.view.MotionEvent;
import android.view.View;

final class InputMountTouchListener implements View.OnTouchListener {
   final PreAuthorizationInputMountActivity activity;

   InputMountTouchListener(PreAuthorizationInputMountActivity activity) {
      this.activity = activity;
   }

   public final boolean onTouch(View view, MotionEvent event) {
      switch(event.getAction()) {
      // Action 0 is ACTION_DOWN: the flag is set before startRepeatThread so the loop sees it as
      // held.
      case 0:
         this.activity.deleteHeld = true;
         this.activity.vibrate();
         this.activity.startRepeatThread();
         break;
      // ACTION_UP (1) or ACTION_CANCEL (3) clears the flag, which ends the repeat loop.
      case 1:
      case 3:
         this.activity.deleteHeld = false;
      }

      // Returning false leaves the event for the view's own handling.
      return false;
   }
}
