/*
 * Click listener that closes the birthday reminder screen by finishing the activity it was built
 * with, whatever view was tapped.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;

final class BirthdayReminderCloseListener
  implements View.OnClickListener
{
  final BirthdayReminderActivity_ activity;

  BirthdayReminderCloseListener(BirthdayReminderActivity_ activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    this.activity.finish();
  }
}
