/*
 * Text watcher that passes the search input to the contact picker after each edit; the before and
 * on-change callbacks do nothing.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

final class ContactPickerSearchWatcher
  implements TextWatcher
{
  final ContactPickerActivity_ activity;
  final TextView textView;

  ContactPickerSearchWatcher(ContactPickerActivity_ activity, TextView textView)
  {
    this.activity = activity;
    this.textView = textView;
  }

  @Override
  public final void afterTextChanged(Editable s)
  {
    // Forwards the whole current Editable, not just the changed range, so the handler sees the
    // full query each time.
    this.activity.onSearchTextChanged(s);
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
