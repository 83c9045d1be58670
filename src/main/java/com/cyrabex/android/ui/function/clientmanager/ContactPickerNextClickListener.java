package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.Toaster;

final class ContactPickerNextClickListener
  implements View.OnClickListener
{
  final ContactPickerActivity_ activity;

  ContactPickerNextClickListener(ContactPickerActivity_ paramContactPickerActivity_)
  {
    this.activity = paramContactPickerActivity_;
  }

  @Override
  public final void onClick(View paramView)
  {
    ContactPickerActivity localContactPickerActivity = this.activity;
    // With no selection, only a toast is shown and the picker stays open.
    if (localContactPickerActivity.contactPresenter.getSelectedContacts().size() == 0)
    {
      Toaster.showShortToast(localContactPickerActivity, "您还未选中会员");
    }
    else
    {
      AnalyticsHelper.onEvent(localContactPickerActivity, "MEMBER_MESSAGE_CHOSE_NEXT");
      GroupSmsSendActivity_.builder(localContactPickerActivity).setContacts(localContactPickerActivity.contactPresenter.getSelectedContacts()).start();
      // The picker finishes after launching the send screen, so going back from there skips it.
      localContactPickerActivity.finish();
    }
  }
}
