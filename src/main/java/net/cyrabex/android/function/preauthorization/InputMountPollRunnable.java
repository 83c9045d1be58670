package net.cyrabex.android.function.preauthorization;

final class InputMountPollRunnable implements Runnable {
   final PreAuthorizationInputMountActivity activity;

   InputMountPollRunnable(PreAuthorizationInputMountActivity activity) {
      this.activity = activity;
   }

   public final void run() {
      PreAuthorizationInputMountActivity.updateAmountDisplay(this.activity);
      long lastUpdate = System.currentTimeMillis() + 500L;

      while(this.activity.ready) {
         if(System.currentTimeMillis() - lastUpdate > 100L) {
            PreAuthorizationInputMountActivity.updateAmountDisplay(this.activity);
            lastUpdate = System.currentTimeMillis();
         }
      }

   }
}
