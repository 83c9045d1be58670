/*
 * Click listener that hands the button press to the owning edit activity's save method and does
 * nothing else.
 */
package net.cyrabex.android.function.account.activity;

import android.view.View;

final class AccountEditConfirmListener implements View.OnClickListener {
  final AccountEditActivity activity;

  AccountEditConfirmListener(AccountEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.save();
  }
}
