/*
 * Click listener that closes the example screen by finishing its activity; it keeps no state of
 * its own.
 */
package net.cyrabex.android.function.account.activity;

import android.view.View;

final class ExampleActivityCloseListener implements View.OnClickListener {
  final ExampleActivity activity;

  ExampleActivityCloseListener(ExampleActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
