/*
 * Builds an explicit intent for the birthday reminder settings activity at construction; start
 * launches it through the stored context with no extras or flags.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.content.Context;
import android.content.Intent;

public final class BirthdayReminderSettingIntentBuilder
{
  private Context context;
  private final Intent intent;

  public BirthdayReminderSettingIntentBuilder(Context context)
  {
    this.context = context;
    this.intent = new Intent(context, BirthdayReminderSettingActivity_.class);
  }

  public final void start()
  {
    this.context.startActivity(this.intent);
  }
}
