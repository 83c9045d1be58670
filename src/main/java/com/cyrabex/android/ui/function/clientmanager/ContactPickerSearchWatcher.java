package com.cyrabex.android.ui.function.clientmanager;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

final class ContactPickerSearchWatcher
  implements TextWatcher
{
  final ContactPickerActivity_ activity;
  final TextView textView;

  ContactPickerSearchWatcher(ContactPickerActivity_ paramContactPickerActivity_, TextView paramTextView)
  {
    this.activity = paramContactPickerActivity_;
    this.textView = paramTextView;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    // Searching runs after each edit with the final text. The before and on callbacks do nothing.
    this.activity.onSearchTextChanged(paramEditable);
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
