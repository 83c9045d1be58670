/*
 * Callback receiving a single integer status code from its notifier.
 */
package net.cyrabex.android.util;

public interface StatusListener {
    void onStatus(int status);
}
