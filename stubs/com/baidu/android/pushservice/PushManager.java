/*
 * Stand-in for the Baidu push SDK (com.baidu.android.pushservice.PushManager), a closed SDK that
 * no registry serves. It binds to no push server: it records each start request it is given.
 */
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PushManager {

    /** One recorded start request: login type and token. */
    public static final class StartRequest {
        public final int loginType;
        public final String token;

        StartRequest(int loginType, String token) {
            this.loginType = loginType;
            this.token = token;
        }
    }

    public static final List<StartRequest> startRequests =
            Collections.synchronizedList(new ArrayList<StartRequest>());

    private PushManager() {
    }

    public static void startWork(Context context, int loginType, String token) {
        startRequests.add(new StartRequest(loginType, token));
    }
}
