/*
 * Forwards any long press on a template row to the screen's onItemLongClick, ignoring which row
 * was pressed.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;
import android.widget.AdapterView;

final class SmsTemplateItemLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final SmsTemplateActivity_ activity;

  SmsTemplateItemLongClickListener(SmsTemplateActivity_ activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
  {
    this.activity.onItemLongClick();
    // Returning true consumes the long press, so no normal item click follows it.
    return true;
  }
}
