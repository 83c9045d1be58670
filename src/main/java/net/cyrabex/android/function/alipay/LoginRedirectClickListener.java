/*
 * Used in place of the finish action when the response code is 1117: starts LoginActivity with
 * fromExit set to true, then calls finishAll on the application.
 */
package net.cyrabex.android.function.alipay;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.account.LoginActivity;
import net.cyrabex.android.base.BaseApplication;

final class LoginRedirectClickListener implements View.OnClickListener {
	final AlipayRepealCollectionResultActivity activity;

	LoginRedirectClickListener(AlipayRepealCollectionResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, LoginActivity.class);
		intent.putExtra("fromExit", true);
		activity.startActivity(intent);

		BaseApplication.instance.finishAll();
	}
}
