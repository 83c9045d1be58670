/*
 * Closes the device search screen when its title-bar back button is tapped, which returns to the
 * activity below it on the back stack.
 */
package net.cyrabex.android.function.updatefirmware;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

  final UpdateFirmwareChooseBondBlueActivity activity;

  BackClickListener(UpdateFirmwareChooseBondBlueActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {

    activity.finish();
  }
}
