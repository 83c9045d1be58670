package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;

final class ContactPickerLoadClickListener
  implements View.OnClickListener
{
  final ContactPickerActivity_ activity;

  ContactPickerLoadClickListener(ContactPickerActivity_ paramContactPickerActivity_)
  {
    this.activity = paramContactPickerActivity_;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Forwards the click to onSelectAllClick.
    this.activity.onSelectAllClick();
  }
}
