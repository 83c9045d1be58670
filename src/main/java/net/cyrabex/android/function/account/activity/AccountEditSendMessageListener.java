/*
 * Click listener that posts an empty message with code 16 to the edit activity's handler, so the
 * work runs later on that handler's thread.
 */
package net.cyrabex.android.function.account.activity;

import android.view.View;

final class AccountEditSendMessageListener implements View.OnClickListener {
  final AccountEditActivity activity;

  AccountEditSendMessageListener(AccountEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.handler.sendEmptyMessage(16);
  }
}
