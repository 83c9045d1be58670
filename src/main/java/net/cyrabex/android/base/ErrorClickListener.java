/*
 * Click listener that finishes the activity it was given, closing that screen on tap.
 */
package net.cyrabex.android.base;

import android.app.Activity;
import android.view.View;

final class ErrorClickListener implements View.OnClickListener
{
  final Activity activity;

  ErrorClickListener(Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    this.activity.finish();
  }
}
