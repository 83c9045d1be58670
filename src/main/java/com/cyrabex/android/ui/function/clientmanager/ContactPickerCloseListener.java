package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;

final class ContactPickerCloseListener
  implements View.OnClickListener
{
  final ContactPickerActivity_ activity;

  ContactPickerCloseListener(ContactPickerActivity_ paramContactPickerActivity_)
  {
    this.activity = paramContactPickerActivity_;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Closes the picker without opening the send screen.
    this.activity.finish();
  }
}
