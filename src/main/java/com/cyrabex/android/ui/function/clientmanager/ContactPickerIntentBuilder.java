/*
 * Builds an explicit intent for the contact picker activity at construction; start launches it
 * through the stored context with no extras.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.content.Context;
import android.content.Intent;

public final class ContactPickerIntentBuilder
{
  private Context context;
  private final Intent intent;

  public ContactPickerIntentBuilder(Context context)
  {
    this.context = context;
    this.intent = new Intent(context, ContactPickerActivity_.class);
  }

  public final void start()
  {
    this.context.startActivity(this.intent);
  }
}
