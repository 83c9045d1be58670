/*
 * Starts a group SMS to the contacts selected in the birthday reminder list, or shows an error
 * toast when none are selected; the reminder screen stays open either way.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.Toaster;

final class BirthdaySmsClickListener
  implements View.OnClickListener
{
  final BirthdayReminderActivity_ activity;

  BirthdaySmsClickListener(BirthdayReminderActivity_ activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    this.activity.adapter.getSelectedItems();
    // An empty selection, size 0, takes the toast branch instead of opening the SMS screen.
    if (this.activity.adapter.getSelectedItems().size() > 0)
    {
      AnalyticsHelper.onEvent(this.activity, "MEMBER_BIRTH_SEND");
      GroupSmsSendActivity_.builder(this.activity).setContacts(this.activity.adapter.getSelectedItems()).start();
    }
    else
    {
      Toaster.showShortToast(this.activity, this.activity.getString(R.string.brithdayremindeder_send_error));
    }
  }
}
