/*
 * Starts the next step of the firmware update from UpdateFirmwareDefaultActivity. When the data
 * engine reports reader type 1 or reader mode 1, it records an analytics event, sets
 * AppConfig.isAlipayEnabled and opens ChooseVoiceOrBlueActivity. Otherwise it opens
 * UpdateFirmwareChooseBondBlueActivity, the Bluetooth device picker.
 */
package net.cyrabex.android.function.updatefirmware;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.activity.ChooseVoiceOrBlueActivity;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.AnalyticsHelper;

final class UpdateStartClickListener
  implements View.OnClickListener
{
  final UpdateFirmwareDefaultActivity activity;

  UpdateStartClickListener(UpdateFirmwareDefaultActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent();
    if ((BaseApplication.dataEngine.getReaderType() == 1) || (BaseApplication.dataEngine.getReaderMode() == 1))
    {
      AnalyticsHelper.onEvent(this.activity, "UPDATE_QPOS_2_LINE");
      AppConfig.isAlipayEnabled = true;
      intent.setClass(this.activity, ChooseVoiceOrBlueActivity.class);
    }
    else
    {
      intent.setClass(this.activity, UpdateFirmwareChooseBondBlueActivity.class);
    }
    this.activity.startActivity(intent);
  }
}
