/*
 * Must run off the UI thread because it sleeps; it only posts message 9, and mainHandler does the
 * deleting. Releasing within the first 500 ms sends no repeat.
 */
package net.cyrabex.android.member;

/**
 * 按住退格键半秒后，每 100 毫秒删一个字，直到松开。
 */
final class KeyRepeatTask implements Runnable {
    private final MembersManageActivity2 activity;

    KeyRepeatTask(MembersManageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(500);
            while (activity.keyPressed) {
                activity.mainHandler.sendEmptyMessage(9);
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
