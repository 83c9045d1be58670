/*
 * Dialog button listener with an empty onClick, so pressing the button does nothing beyond closing
 * the dialog.
 */
package net.cyrabex.android.function.updatefirmware;

import android.content.DialogInterface;

final class EmptyDialogClickListener
  implements DialogInterface.OnClickListener
{
  final UpdateFirmwareChooseBondBlueActivity activity;

  EmptyDialogClickListener(UpdateFirmwareChooseBondBlueActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
