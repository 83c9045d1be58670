/*
 * Robolectric tests for the birthday reminder. Members are added through the stub server with MMdd
 * birthdays relative to today. The first test toggles the setting, checks that a single alarm is
 * scheduled or cancelled, fires it, inspects the notification and the rescheduled alarm, then
 * opens the list from the notification and follows it to the SMS screen. The second test checks
 * the month boundaries of the list, and a shadow AlarmManager makes cancel match PendingIntents by
 * identity.
 */
package com.cyrabex.android.ui.function.clientmanager;

import static net.cyrabex.android.LoggedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cyrabex.android.model.member.ContactItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.cyrabex.android.LoggedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;

import stubserver.StubServer;

/**
 * 生日关心设置：开关决定是否排定月度闹钟；闹钟到点由 BirthdayReminderReceiver_ 取本月生日的会员并发通知，
 * 点通知进入生日关心列表，再去群发短信。
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BirthdayReminderSettingActivityTest.DeviceAlarms.class)
public class BirthdayReminderSettingActivityTest {
    /**
     * Stub backend started by LoggedIn.start before each test and stopped after it.
     */
    private StubServer server;

    /**
     * 设备上 PendingIntent 的标志（如 FLAG_IMMUTABLE）也属其身份，Robolectric 的 equals 却不比标志：
     * 取消只认同一个 PendingIntent（Robolectric 对同样身份的请求交回同一个对象）。
     */
    @Implements(AlarmManager.class)
    public static class DeviceAlarms extends ShadowAlarmManager {
        @Implementation
        @Override
        protected void cancel(PendingIntent operation) {
            // Cancels only when the very same PendingIntent object is scheduled, comparing by
            // reference instead of equals, so an intent with the same target but other flags
            // leaves the alarm in place.
            if (getScheduledAlarms().stream().anyMatch(a -> a.operation == operation)) {
                super.cancel(operation);
            }
        }
    }

    @Before
    public void login() throws Exception {
        server = LoggedIn.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void alarmNotifiesThisMonthsBirthdaysAndOpensList() throws Exception {
        Calendar now = Calendar.getInstance();
        // Birthdays are sent as MMdd; the second member's birthday is six months away, so it never
        // falls in the current month and exactly one member matches.
        String today = new SimpleDateFormat("MMdd", Locale.CHINA).format(now.getTime());
        now.add(Calendar.MONTH, 6);
        String later = new SimpleDateFormat("MMdd", Locale.CHINA).format(now.getTime());
        LoggedIn.call("/membercard/v2/member/add", "mobile=13911112222&name=%E6%9D%8E%E5%9B%9B&birthday=" + today);
        LoggedIn.call("/membercard/v2/member/add", "mobile=13933334444&name=wang&birthday=" + later);

        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        BirthdayReminderSettingActivity_ setting = Robolectric.buildActivity(BirthdayReminderSettingActivity_.class).setup().get();
        // The reminder starts enabled; two clicks on the row turn it off and on again, and
        // re-enabling leaves a single scheduled alarm rather than two.
        assertTrue(setting.reminderCheckBox.isChecked());
        setting.reminderLayout.performClick();
        assertFalse(setting.reminderCheckBox.isChecked());
        setting.reminderLayout.performClick();
        assertTrue(setting.reminderCheckBox.isChecked());
        assertEquals(1, alarms.getScheduledAlarms().size());
        // 关掉提醒：排定的闹钟随之取消
        setting.reminderLayout.performClick();
        assertNull(alarms.getNextScheduledAlarm());
        setting.reminderLayout.performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);

        // Sending the alarm's PendingIntent runs the receiver, and the test polls until
        // notification id 0 appears.
        alarm.operation.send();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).getNotification(0) != null);
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("本月有1位顾客过生日", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // 到点的闹钟换成下一次的，仍只有一个：下月 1 日 10 点
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The same object as before, so the receiver re-arms the existing intent instead of adding
        // a second alarm.
        assertSame(alarm.operation, alarms.peekNextScheduledAlarm().operation);
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(alarms.getNextScheduledAlarm().triggerAtTime);
        // The month wraps with % 12, so a run in December expects January (0).
        assertEquals((Calendar.getInstance().get(Calendar.MONTH) + 1) % 12, next.get(Calendar.MONTH));
        assertEquals(1, next.get(Calendar.DAY_OF_MONTH));
        assertEquals(10, next.get(Calendar.HOUR_OF_DAY));

        // The notification's content intent launches the list exactly as tapping the notification
        // would.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        BirthdayReminderActivity_ list = Robolectric.buildActivity(BirthdayReminderActivity_.class, open).setup().get();
        waitFor(() -> list.members != null);
        assertEquals(1, list.members.size());
        list.confirmButton.performClick();
        Intent send = shadowOf(list).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        List<ContactItem> to = (List<ContactItem>) send.getSerializableExtra("contacts");
        // The contacts extra carries the selected member, and its phone number is read back
        // through getNamePinyin.
        assertEquals("13911112222", to.get(0).getNamePinyin());
    }

    /** 生日关心列表取本月 1 日到月末：下月 1 日生日的不在内 */
    @Test
    public void listCoversFirstToLastDayOfMonth() throws Exception {
        Calendar day = Calendar.getInstance();
        SimpleDateFormat mmdd = new SimpleDateFormat("MMdd", Locale.CHINA);
        day.set(Calendar.DAY_OF_MONTH, 1);
        LoggedIn.call("/membercard/v2/member/add", "mobile=13911112222&name=a&birthday=" + mmdd.format(day.getTime()));
        // getActualMaximum picks 28 to 31 for the current month, and adding one day rolls over,
        // e.g. from Feb 28 to Mar 1 in a non-leap year.
        day.set(Calendar.DAY_OF_MONTH, day.getActualMaximum(Calendar.DAY_OF_MONTH));
        LoggedIn.call("/membercard/v2/member/add", "mobile=13933334444&name=b&birthday=" + mmdd.format(day.getTime()));
        day.add(Calendar.DATE, 1);
        LoggedIn.call("/membercard/v2/member/add", "mobile=13955556666&name=c&birthday=" + mmdd.format(day.getTime()));
        BirthdayReminderActivity_ list = Robolectric.buildActivity(BirthdayReminderActivity_.class).setup().get();
        waitFor(() -> list.members != null);
        assertEquals(2, list.members.size());
    }
}
