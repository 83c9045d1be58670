/*
 * Loads the birthday list for the activity it is attached to. loadBirthdays marks the load busy,
 * shows progress and queues a request on the activity's engine. BirthdayListHandler later delivers
 * the members, clears the flag and hides progress.
 */
package com.cyrabex.android.presenter.function.clientmanager;

import com.cyrabex.android.model.member.BirthdayPreferences;
import com.cyrabex.android.ui.function.clientmanager.BirthdayReminderActivity;

import java.util.HashMap;
import java.util.Map;

import net.cyrabex.android.apis.json.BirthMemberListHandler;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.engine.core.ApiRequest;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean
public class BirthdayReminderPresenter {
    @Pref
    BirthdayPreferences prefs;

    @RootContext
    BirthdayReminderActivity activity;

    /**
     * Read and written by BirthdayListHandler, which resets it after every reply.
     */
    boolean loading;

    /**
     * Only one request at a time; calls return early while loading is true, until
     * BirthdayListHandler handles the response. The bounds are sent as start and end.
     */
    public final void loadBirthdays(String firstDay, String lastDay) {
        if (loading) {
            return;
        }

        loading = true;
        activity.setProgressVisible(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("start", firstDay);
        params.put("end", lastDay);
        // The same wrapper is passed as both response arguments of the request.
        BirthMemberListHandler handler = new BirthMemberListHandler(new BirthdayListHandler(this));
        ApiRequest request = new ApiRequest(0, params,
                AppConfig.apiBaseUrl + "/membercard/v2/member/birthlist", handler, handler);
        activity.getEngine().addToQueue(request);
    }

}
