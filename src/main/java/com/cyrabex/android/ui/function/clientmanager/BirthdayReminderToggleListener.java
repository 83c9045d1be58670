/*
 * Flips the per-user birthday reminder setting on each tap: it stores the inverted value, mirrors
 * it in the checkbox, and then either cancels the reminder alarm or asks the reminder activity to
 * schedule one.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;

import com.cyrabex.android.presenter.function.clientmanager.BirthdayReminderReceiver_;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.QfLog;

final class BirthdayReminderToggleListener
  implements View.OnClickListener
{
  final BirthdayReminderSettingActivity_ activity;

  BirthdayReminderToggleListener(BirthdayReminderSettingActivity_ activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    boolean enabled = !BaseApplication.dataEngine.isBirthdayReminderEnabled(activity.userId);
    // commit writes synchronously, so the new value is stored before the alarm is cancelled or
    // scheduled below; the key is the user id followed by _isReminderBirthday.
    BaseApplication.dataEngine.prefs.edit().putBoolean(activity.userId + "_isReminderBirthday", enabled).commit();
    activity.reminderCheckBox.setChecked(enabled);
    if (!enabled)
    {
      QfLog.logError("取消");
      Intent intent = new Intent("com.cyrabex.android.presenter.function.clientmanager");
      intent.setClass(activity, BirthdayReminderReceiver_.class);
      // AlarmManager.cancel only removes an alarm whose PendingIntent matches this action, this
      // target receiver class and request code 0.
      PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, intent, 0);
      ((AlarmManager)activity.getSystemService("alarm")).cancel(pendingIntent);
    }
    else
    {
      BirthdayReminderActivity.scheduleReminder(activity);
    }
  }
}
