package com.cyrabex.android.ui.function.clientmanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;

import com.cyrabex.android.presenter.function.clientmanager.BirthdayReminderReceiver_;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.engine.DataEngine;
import net.cyrabex.android.util.QfLog;

final class BirthdayReminderToggleListener
  implements View.OnClickListener
{
  final BirthdayReminderSettingActivity_ activity;

  BirthdayReminderToggleListener(BirthdayReminderSettingActivity_ paramBirthdayReminderSettingActivity_)
  {
    this.activity = paramBirthdayReminderSettingActivity_;
  }

  @Override
  public final void onClick(View paramView)
  {
    BirthdayReminderSettingActivity localBirthdayReminderSettingActivity = this.activity;
    // The stored flag is inverted rather than read from the checkbox, and the box is then set from
    // the saved value.
    boolean bool = !BaseApplication.dataEngine.isBirthdayReminderEnabled(localBirthdayReminderSettingActivity.userId);
    DataEngine localDataEngine = BaseApplication.dataEngine;
    String str = localBirthdayReminderSettingActivity.userId;
    // The key is per user: userId "42" gives "42_isReminderBirthday". commit writes synchronously,
    // before the alarm is changed.
    localDataEngine.prefs.edit().putBoolean(str + "_isReminderBirthday", bool).commit();
    localBirthdayReminderSettingActivity.reminderCheckBox.setChecked(bool);
    if (!bool)
    {
      QfLog.logError("取消");
      Intent localIntent = new Intent("com.cyrabex.android.presenter.function.clientmanager");
      localIntent.setClass(localBirthdayReminderSettingActivity, BirthdayReminderReceiver_.class);
      // Cancel only matches a pending broadcast with the same action, the same receiver class and
      // request code 0.
      PendingIntent localPendingIntent = PendingIntent.getBroadcast(localBirthdayReminderSettingActivity, 0, localIntent, 0);
      ((AlarmManager)localBirthdayReminderSettingActivity.getSystemService("alarm")).cancel(localPendingIntent);
    }
    else
    {
      BirthdayReminderActivity.scheduleReminder(localBirthdayReminderSettingActivity);
    }
  }
}
