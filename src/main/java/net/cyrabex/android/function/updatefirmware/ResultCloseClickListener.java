/*
 * On click, finishes every open activity of the firmware update flow. It walks
 * BaseApplication.instance.activities and collects the instances of the picker, update and result
 * activity classes into a separate list. It then logs and finishes each collected activity.
 */
package net.cyrabex.android.function.updatefirmware;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.QfLog;

final class ResultCloseClickListener
  implements View.OnClickListener
{
  final UpdateFirmwareResultActivity activity;

  ResultCloseClickListener(UpdateFirmwareResultActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    QfLog.logError("result按钮点了没反应");
    BaseApplication application = BaseApplication.instance;
    List updateActivities = new ArrayList();
    // collect every open activity of the firmware update flow
    for (int i = 0; i < application.activities.size(); i++)
      if ((((Activity)application.activities.get(i)).getClass().getName().equals(UpdateFirmwareChooseBondBlueActivity.class.getName())) || (((Activity)application.activities.get(i)).getClass().getName().equals(UpdateFirmwareActivity.class.getName())) || (((Activity)application.activities.get(i)).getClass().getName().equals(UpdateFirmwareResultActivity.class.getName())))
        updateActivities.add(application.activities.get(i));
    // Classes are compared by exact name, so subclasses of these three activities are left open.
    for (int j = 0; j < updateActivities.size(); j++)
    {
      QfLog.logError("name:" + ((Activity)updateActivities.get(j)).getClass().getName());
      ((Activity)updateActivities.get(j)).finish();
    }
  }
}
