/*
 * Forwards page lifecycle and event calls to MobclickAgent, but only while the shared static
 * enabled flag is true. Once disable() clears it, nothing in this class sets it back, so every
 * later call does nothing for the rest of the process.
 */
package net.cyrabex.android.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public final class AnalyticsHelper {

    static String appTag = "QF";

    static Boolean enabled = true;

    public static void disable() {
        enabled = false;
    }

    public static void onPause(Context context) {
        if (enabled) {
            MobclickAgent.onPause(context);
        }
    }

    public static void onEvent(Context context, String eventId) {
        if (enabled) {
            // Only this overload also writes the event id to the error log before sending it.
            QfLog.logError("onEvent:" + eventId);
            MobclickAgent.onEvent(context, eventId);
        }
    }

    public static void onEvent(Context context, String eventId, HashMap<String, String> params) {
        if (enabled) {
            MobclickAgent.onEvent(context, eventId, params);
        }
    }

    public static void onEventDuration(Context context, String eventId,
            HashMap<String, String> params, long value) {
        if (enabled) {
            MobclickAgent.onEventDuration(context, eventId, params, value);
        }
    }

    public static void onResume(Context context) {
        if (enabled) {
            MobclickAgent.onResume(context);
        }
    }
}
