/*
 * Stand-in for com.helper.ActivityHelper, a helper from outside code that no registry serves. The
 * app only creates it for an activity and never calls it, so it keeps the activity and nothing
 * more.
 */
package com.helper;

import android.app.Activity;

public class ActivityHelper {

    private final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
