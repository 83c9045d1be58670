/*
 * Builds the explicit intent for the template list and launches it, either plainly or for a result
 * with request code 1.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public final class SmsTemplateIntentBuilder
{
  private Fragment fragment;
  private Context context;
  private final Intent intent;

  public SmsTemplateIntentBuilder(Context context)
  {
    this.context = context;
    this.intent = new Intent(context, SmsTemplateActivity_.class);
  }

  public final void start()
  {
    this.context.startActivity(this.intent);
  }

  public final void startForResult()
  {
    // Tries a fragment first, then an Activity context; any other context falls back to a plain
    // start, which returns no result.
    if (this.fragment != null)
      this.fragment.startActivityForResult(this.intent, 1);
    else if ((this.context instanceof Activity))
      ((Activity)this.context).startActivityForResult(this.intent, 1);
    else
      this.context.startActivity(this.intent);
  }

  public final SmsTemplateIntentBuilder withActivityStates()
  {
    // Stores 0 under activityStates, which the template screen reads into its mode field; without
    // this call mode is left unchanged.
    this.intent.putExtra("activityStates", 0);
    return this;
  }
}
