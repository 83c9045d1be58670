/*
 * Click listener that closes the SMS history screen by finishing its activity.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;

final class SmsHistoryCloseListener
  implements View.OnClickListener
{
  final SmsHistoryActivity activity;

  SmsHistoryCloseListener(SmsHistoryActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    this.activity.finish();
  }
}
