/*
 * Thread that calls enable on the Bluetooth adapter again and again, with no pause, until the
 * adapter reports enabled, then sends message 12 to the activity's handler and ends.
 */
package net.cyrabex.android.function.swipetrain;

final class EnableReaderThread extends Thread {

    final SwipeTrainActivity activity;

    EnableReaderThread(SwipeTrainActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        do {
            if (activity.bluetoothAdapter.isEnabled()) {
                activity.handler.sendEmptyMessage(12);
                return;
            }
            activity.bluetoothAdapter.enable();
        } while (true);
    }
}
