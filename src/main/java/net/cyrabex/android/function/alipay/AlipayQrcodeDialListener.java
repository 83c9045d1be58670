/*
 * Opens the dialer with the service phone number filled in, then closes every activity and clears
 * the shared article info.
 */
package net.cyrabex.android.function.alipay;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseApplication;

final class AlipayQrcodeDialListener implements
		DialogInterface.OnClickListener {

	final AlipayQrcodeActivity activity;

	AlipayQrcodeDialListener(AlipayQrcodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		Uri uri = Uri.parse("tel:"
				+ activity.getString(R.string.service_phone_num));
		// The DIAL action only fills in the number; the user still has to place the call.
		Intent intent = new Intent("android.intent.action.DIAL", uri);

		activity.startActivity(intent);
		BaseApplication.instance.finishAll();
		BaseApplication.articleInfo = null;
	}

}
