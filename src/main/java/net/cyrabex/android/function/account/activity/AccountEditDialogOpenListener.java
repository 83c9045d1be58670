/*
 * Click listener that asks the owning edit activity to show its managed dialog with id 5, and does
 * no other work.
 */
package net.cyrabex.android.function.account.activity;

import android.view.View;

final class AccountEditDialogOpenListener implements View.OnClickListener {
  final AccountEditActivity activity;

  AccountEditDialogOpenListener(AccountEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.showDialog(5);
  }
}
