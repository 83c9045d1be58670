/*
 * Moves on from the contact picker: with no selected contacts it shows a toast, otherwise it
 * records an analytics event and opens group SMS with the selection.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.Toaster;

final class ContactPickerNextClickListener
  implements View.OnClickListener
{
  final ContactPickerActivity_ activity;

  ContactPickerNextClickListener(ContactPickerActivity_ activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    if (activity.contactPresenter.getSelectedContacts().size() == 0)
    {
      Toaster.showShortToast(activity, "您还未选中会员");
    }
    else
    {
      AnalyticsHelper.onEvent(activity, "MEMBER_MESSAGE_CHOSE_NEXT");
      GroupSmsSendActivity_.builder(activity).setContacts(activity.contactPresenter.getSelectedContacts()).start();
      // Finishing the picker removes it from the back stack, so leaving the SMS screen does not
      // return here.
      activity.finish();
    }
  }
}
