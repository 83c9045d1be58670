/*
 * Click listener that closes the birthday reminder settings screen by finishing its activity; the
 * clicked view is ignored.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;

final class BirthdayReminderSettingCloseListener
  implements View.OnClickListener
{
  final BirthdayReminderSettingActivity_ activity;

  BirthdayReminderSettingCloseListener(BirthdayReminderSettingActivity_ activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    this.activity.finish();
  }
}
