/*
 * Handles OK on the ERROR_SERUCUSER dialog. It starts LoginActivity with "fromExit" set to true,
 * then calls BaseApplication's finishAll. The login screen is started before finishAll runs.
 */
package net.cyrabex.android.certificateupload;

import android.content.DialogInterface;
import android.content.Intent;

import net.cyrabex.android.account.LoginActivity;
import net.cyrabex.android.base.BaseApplication;

final class LoginRedirectListener implements DialogInterface.OnClickListener {
  final CertificateUploadActivity activity;

  LoginRedirectListener(CertificateUploadActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    Intent intent = new Intent();
    intent.setClass(activity, LoginActivity.class);
    intent.putExtra("fromExit", true);
    activity.startActivity(intent);
    BaseApplication.instance.finishAll();
  }
}
