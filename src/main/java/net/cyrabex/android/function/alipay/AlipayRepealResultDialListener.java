/*
 * Opens the dialer with the service phone number already entered, then closes every activity and
 * clears the shared article info.
 */
package net.cyrabex.android.function.alipay;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseApplication;

final class AlipayRepealResultDialListener implements DialogInterface.OnClickListener {
    final AlipayRepealResultActivity activity;

    AlipayRepealResultDialListener(AlipayRepealResultActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
	Uri uri = Uri.parse("tel:" + activity.getString(R.string.service_phone_num));

	// ACTION_DIAL only fills in the number; nothing is dialled until the user presses call in the
	// dialer.
	Intent intent = new Intent("android.intent.action.DIAL", uri);

	activity.startActivity(intent);

	BaseApplication.instance.finishAll();
	BaseApplication.articleInfo = null;
    }

}
