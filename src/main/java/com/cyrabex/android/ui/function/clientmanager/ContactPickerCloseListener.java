/*
 * Click listener that closes the contact picker by finishing its activity; the clicked view is not
 * used.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;

final class ContactPickerCloseListener
  implements View.OnClickListener
{
  final ContactPickerActivity_ activity;

  ContactPickerCloseListener(ContactPickerActivity_ activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    this.activity.finish();
  }
}
