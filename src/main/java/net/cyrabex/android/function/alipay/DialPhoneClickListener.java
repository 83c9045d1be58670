/*
 * Positive button of the collection result screen's error dialog: opens the dialer with
 * service_phone as a tel: URI, then calls finishNonMain and clears articleInfo.
 */
package net.cyrabex.android.function.alipay;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseApplication;

final class DialPhoneClickListener implements DialogInterface.OnClickListener {
	final AlipayRepealCollectionResultActivity activity;

	DialPhoneClickListener(AlipayRepealCollectionResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Uri uri = Uri.parse(new StringBuilder().append("tel:")
				.append(activity.getString(R.string.service_phone)).toString());
		Intent intent = new Intent("android.intent.action.DIAL", uri);
		activity.startActivity(intent);
		BaseApplication.instance.finishNonMain();
		// Needed because that screen's onDestroy keeps articleInfo while needSearchResult is set.
		BaseApplication.articleInfo = null;
		return;
	}
}
