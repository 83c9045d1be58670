/*
 * Repeat-delete loop for a held delete key: it removes one digit at once, then keeps removing
 * while the activity's deleteHeld flag stays true.
 */
package net.cyrabex.android.function.preauthorization;

final class InputMountPollRunnable implements Runnable {
   final PreAuthorizationInputMountActivity activity;

   InputMountPollRunnable(PreAuthorizationInputMountActivity activity) {
      this.activity = activity;
   }

   public final void run() {
      this.activity.deleteDigit();
      // The start time is pushed 500 ms ahead, so the first repeat waits over 600 ms and later
      // ones about 100 ms each.
      long lastUpdate = System.currentTimeMillis() + 500L;

      while(this.activity.deleteHeld) {
         if(System.currentTimeMillis() - lastUpdate > 100L) {
            this.activity.deleteDigit();
            lastUpdate = System.currentTimeMillis();
         }
      }

   }
}
