/*
 * Runs after the splash delay and enters the next screen unless the guide or the splash web page
 * has already taken over.
 */
package net.cyrabex.android;

/**
 * 跳过[开机画面]。
 */
final class SplashSkipTask implements Runnable {

    final SplashActivity activity;

    SplashSkipTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.guideShown) {
            activity.enterNextScreen();
        }
    }
}
