/*
 * Handles the birthday-list response requested by BirthdayReminderReceiver and turns a non-empty
 * result into a system notification. It reads the receiver's context field, which the receiver
 * sets before queuing the request. It then records an analytics event, saves the current month
 * under a per-user preference key, and posts a notification whose tap opens
 * BirthdayReminderActivity_.
 */
package com.cyrabex.android.presenter.function.clientmanager;

import android.content.Context;
import android.content.Intent;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import com.cyrabex.android.model.member.MemberInfo;
import com.cyrabex.android.ui.function.clientmanager.BirthdayReminderActivity_;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.AnalyticsHelper;

/**
 * 生日列表的请求返回处理器
 */
final class BirthdayReminderHandler extends Handler {

    final BirthdayReminderReceiver receiver;

    /**
     * Keeps the receiver so that the context it stored can be read when the reply arrives.
     */
    BirthdayReminderHandler(BirthdayReminderReceiver receiver) {
        super();
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle b = msg.getData();

        switch (msg.what) {
            case 1:
                if (b != null && b.containsKey("json_return")) {

                    List<MemberInfo> membersListMonth = (List<MemberInfo>) b.getSerializable("birth_memberlist");
                    if (membersListMonth != null) {
                        int num = membersListMonth.size();
                        // A null or empty list ends here: no event, no saved month and no
                        // notification.
                        if (num != 0) {
                            Context context = receiver.context;

                            AnalyticsHelper.onEvent(context, "MEMBER_BIRTH_DIALOG");

                            Calendar c = Calendar.getInstance();
                            // Two-digit month of the device clock, e.g. "03" in March.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("MM", Locale.CHINA);
                            String cur_date_month = dateFormat.format(c.getTime());
                            // The key combines the user id with a fixed suffix, e.g.
                            // "42_birthday_remind_data", so each user keeps a separate month;
                            // commit writes synchronously.
                            String key = BaseApplication.instance.userSession.getUserId() + "_" + "birthday_remind_data";
                            BaseApplication.dataEngine.prefs.edit().putString(key, cur_date_month).commit();

                            // 定义标题
                            String title = context.getString(R.string.notify_birthday_title);

                            String ns = Context.NOTIFICATION_SERVICE;
                            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
                            int icon = R.drawable.icon;
                            CharSequence tickerText = title;
                            long when = System.currentTimeMillis();

                            // This first Notification only carries the defaults value, which the
                            // builder below copies before the variable is replaced.
                            Notification notification = new Notification(icon, tickerText, when);

                            notification.defaults = Notification.DEFAULT_SOUND;
                            notification.flags = Notification.FLAG_AUTO_CANCEL;

                            // 定义正文
                            CharSequence contentText = context.getString(R.string.notify_birthday_text_format, num);

                            Intent notificationIntent = new Intent(context, BirthdayReminderActivity_.class);
                            // NEW_TASK allows the activity to start from this non-activity
                            // context; CLEAR_TOP reuses an existing instance and closes the
                            // activities above it.
                            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // ONE_SHOT makes the intent usable once, and IMMUTABLE stops senders
                            // from changing it. The notification built next is posted with id 0,
                            // so a later reminder replaces an earlier one still showing.
                            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                            // 用上面的属性初始化 Notification对象
                            notification = new Notification.Builder(context)
                                    .setSmallIcon(icon)
                                    .setTicker(tickerText)
                                    .setWhen(when)
                                    .setDefaults(notification.defaults)
                                    .setAutoCancel(true)
                                    .setContentTitle(title)
                                    .setContentText(contentText)
                                    .setContentIntent(contentIntent)
                                    .build();

                            // 把Notification传递给 NotificationManager
                            mNotificationManager.notify(0, notification);


                        }
                    }
                }
                break;
            default:
                break;
        }
    }

}
