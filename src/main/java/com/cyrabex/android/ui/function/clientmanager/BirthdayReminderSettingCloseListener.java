package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;

final class BirthdayReminderSettingCloseListener
  implements View.OnClickListener
{
  final BirthdayReminderSettingActivity_ activity;

  BirthdayReminderSettingCloseListener(BirthdayReminderSettingActivity_ paramBirthdayReminderSettingActivity_)
  {
    this.activity = paramBirthdayReminderSettingActivity_;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Closes the settings screen. The toggle has already been saved on each click.
    this.activity.finish();
  }
}
