package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;

final class BirthdayReminderClickListener
  implements View.OnClickListener
{
  final BirthdayReminderActivity_ activity;

  BirthdayReminderClickListener(BirthdayReminderActivity_ paramBirthdayReminderActivity_)
  {
    this.activity = paramBirthdayReminderActivity_;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Passes the clicked view on to onSelectAllClick.
    this.activity.onSelectAllClick(paramView);
  }
}
