/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), a closed SDK that no
 * registry serves. It sends nothing: it records the sessions and events it is given, and answers
 * online configuration from a local map (empty unless something puts values in it).
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MobclickAgent {

    /** One recorded call: kind (resume, pause, event, duration), the event id and its values. */
    public static final class Record {
        public final String kind;
        public final String context;
        public final String eventId;
        public final Map<String, String> params;
        public final long duration;

        Record(String kind, Context context, String eventId, Map<String, String> params,
                long duration) {
            this.kind = kind;
            this.context = context == null ? null : context.getClass().getName();
            this.eventId = eventId;
            this.params = params == null ? null : new HashMap<String, String>(params);
            this.duration = duration;
        }
    }

    /** Everything recorded, oldest first. */
    public static final List<Record> records = Collections.synchronizedList(new ArrayList<Record>());

    /** Online configuration parameters by key; getConfigParams answers "" for a missing key. */
    public static final Map<String, String> configParams =
            Collections.synchronizedMap(new HashMap<String, String>());

    /** How often updateOnlineConfig was asked for. */
    public static int configUpdates;

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
        records.add(new Record("resume", context, null, null, 0L));
    }

    public static void onPause(Context context) {
        records.add(new Record("pause", context, null, null, 0L));
    }

    public static void onEvent(Context context, String eventId) {
        records.add(new Record("event", context, eventId, null, 0L));
    }

    public static void onEvent(Context context, String eventId, HashMap<String, String> params) {
        records.add(new Record("event", context, eventId, params, 0L));
    }

    public static void onEventDuration(Context context, String eventId,
            HashMap<String, String> params, long duration) {
        records.add(new Record("duration", context, eventId, params, duration));
    }

    public static void updateOnlineConfig(Context context) {
        configUpdates++;
    }

    public static String getConfigParams(Context context, String key) {
        String value = configParams.get(key);
        return value == null ? "" : value;
    }
}
