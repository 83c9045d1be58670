/*
 * Button that opens the login screen flagged fromExit and then closes every activity except the
 * main one.
 */
package net.cyrabex.android.function.alipay;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.account.LoginActivity;
import net.cyrabex.android.base.BaseApplication;

final class AlipayRepealResultLoginListener implements View.OnClickListener {
    final AlipayRepealResultActivity activity;

    AlipayRepealResultLoginListener(AlipayRepealResultActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
	Intent intent = new Intent();

	intent.setClass(activity, LoginActivity.class);

	intent.putExtra("fromExit", true);

	activity.startActivity(intent);

	// Runs after startActivity, so the login screen has already been launched when the others
	// close.
	BaseApplication.instance.finishNonMain();

    }

}
