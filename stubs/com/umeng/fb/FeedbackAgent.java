/*
 * Stand-in for the Umeng feedback SDK (com.umeng.fb.FeedbackAgent), a closed SDK that no
 * registry serves. It sends nothing and opens no screen: it keeps the user info it is given
 * (shared by all agents, like the SDK's per-app store) and counts syncs and feedback requests.
 */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {

    private static UserInfo savedUserInfo;

    /** How often sync() was called. */
    public static int syncCount;

    /** How often the feedback screen was asked for. */
    public static int feedbackRequests;

    public FeedbackAgent(Context context) {
    }

    public void sync() {
        syncCount++;
    }

    public UserInfo getUserInfo() {
        return savedUserInfo;
    }

    public void setUserInfo(UserInfo info) {
        savedUserInfo = info;
    }

    public void startFeedbackActivity() {
        feedbackRequests++;
    }
}
