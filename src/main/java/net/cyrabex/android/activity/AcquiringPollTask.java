package net.cyrabex.android.activity;

final class AcquiringPollTask implements Runnable {
    final AcquiringActivity activity;

    AcquiringPollTask(AcquiringActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AcquiringActivity.deleteDigit(activity);
        // Starting lastRepeat 500 ms ahead delays the first repeat to about 600 ms; after that calls come
        // about every 100 ms.
        long lastRepeat = System.currentTimeMillis() + 500L;
        // repeats the call every 100 ms for as long as autoPay stays set
        do {
            // The loop ends only when autoPay is cleared.
            if(!activity.autoPay)
                break;
            if(System.currentTimeMillis() - lastRepeat > 100L) {
                AcquiringActivity.deleteDigit(activity);
                lastRepeat = System.currentTimeMillis();
            }
        } while(true);
    }
}
