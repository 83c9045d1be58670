/*
 * Builds an explicit intent for the SMS manager activity at construction; start launches it
 * through the stored context with no extras.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.content.Context;
import android.content.Intent;

public final class SmsManagerIntentBuilder
{
  private Context context;
  private final Intent intent;

  public SmsManagerIntentBuilder(Context context)
  {
    this.context = context;
    this.intent = new Intent(context, SmsManagerActivity_.class);
  }

  public final void start()
  {
    this.context.startActivity(this.intent);
  }
}
