package net.cyrabex.android.activity;

final class AcquiringPollTask implements Runnable {
    final AcquiringActivity activity;

    AcquiringPollTask(AcquiringActivity acquiringactivity) {
        activity = acquiringactivity;
    }

    @Override
    public final void run() {
        AcquiringActivity.deleteDigit(activity);
        // Starting l 500 ms ahead delays the first repeat to about 600 ms; after that calls come
        // about every 100 ms.
        long l = System.currentTimeMillis() + 500L;
        // repeats the call every 100 ms for as long as autoPay stays set
        do {
            // The loop ends only when autoPay is cleared.
            if(!activity.autoPay)
                break;
            if(System.currentTimeMillis() - l > 100L) {
                AcquiringActivity.deleteDigit(activity);
                l = System.currentTimeMillis();
            }
        } while(true);
    }
}
