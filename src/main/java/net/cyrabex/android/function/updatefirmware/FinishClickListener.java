/*
 * Click listener that finishes UpdateFirmwareDefaultActivity, whichever view was clicked.
 */
package net.cyrabex.android.function.updatefirmware;

import android.view.View;

final class FinishClickListener
  implements View.OnClickListener
{
  final UpdateFirmwareDefaultActivity activity;

  FinishClickListener(UpdateFirmwareDefaultActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
