/*
 * Answers its own broadcast action by requesting the birthday list for a date range and then
 * rescheduling itself. The bounds come from the DateRange bean, which the subclass fills with
 * CurrentMonthRange. The reply goes to BirthdayReminderHandler, which reads the context stored
 * here, and each run sets the next alarm, so the chain continues monthly once a first broadcast
 * arrives.
 */
package com.cyrabex.android.presenter.function.clientmanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.cyrabex.android.apis.json.BirthMemberListHandler;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.engine.core.RequestManager;
import net.cyrabex.android.util.QfLog;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EReceiver;

/**
 *
 * 请求用户生日当月信息
 *
 */
@EReceiver
public class BirthdayReminderReceiver extends BroadcastReceiver {

    @Bean
    DateRange birthdayPrefs;

    private RequestManager engine;
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The shared engine is initialised with the application context on every receive, before
        // any request is queued.
        this.engine = RequestManager.getInstance();
        this.engine.init(context.getApplicationContext());

        String action = intent.getAction();
        if (action.equals("com.cyrabex.android.presenter.function.clientmanager")) {

            this.context = context;

            String firstDay = birthdayPrefs.getFirstDay();
            String lastDay = birthdayPrefs.getLastDay();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("start", firstDay);
            params.put("end", lastDay);
            BirthMemberListHandler handler = new BirthMemberListHandler(new BirthdayReminderHandler(this));

            ApiRequest request = new ApiRequest(0, params,
                    AppConfig.apiBaseUrl + "/membercard/v2/member/birthlist", handler, handler);
            this.engine.addToQueue(request);

            //每月执行
            Calendar c = Calendar.getInstance();
            // Next month, day 1, hour 10; minutes and seconds keep their current values, and
            // December rolls into January, e.g. 15 December 14:20:05 gives 1 January 10:20:05.
            c.set(Calendar.MONTH, c.get(Calendar.MONTH) + 1);
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.HOUR_OF_DAY, 10);
            QfLog.logError("time:" + c.getTime());
            Intent i = new Intent("com.cyrabex.android.presenter.function.clientmanager");
            i.setClass(context, BirthdayReminderReceiver_.class);
            // The same action, target class, request code 0 and flags 0 map to one PendingIntent,
            // so each new alarm replaces the previous one.
            PendingIntent p = PendingIntent.getBroadcast(context, 0, i, 0);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC does not wake the device; the alarm fires when the device is next awake.
            am.set(AlarmManager.RTC, c.getTimeInMillis(), p);
        }

    }

}
