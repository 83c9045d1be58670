/*
 * Click listener that forwards the tapped view to the birthday reminder screen's select-all
 * handler, keeping no state of its own.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;

final class BirthdayReminderClickListener
  implements View.OnClickListener
{
  final BirthdayReminderActivity_ activity;

  BirthdayReminderClickListener(BirthdayReminderActivity_ activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    this.activity.onSelectAllClick(v);
  }
}
