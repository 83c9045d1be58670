/*
 * Click listener that calls the contact picker's select-all handler; unlike the birthday screen's
 * listener it passes no view.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;

final class ContactPickerLoadClickListener
  implements View.OnClickListener
{
  final ContactPickerActivity_ activity;

  ContactPickerLoadClickListener(ContactPickerActivity_ activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    this.activity.onSelectAllClick();
  }
}
