/*
 * Submit handler for the signature confirmation screen. On a press while signed is false, it marks
 * the activity signed and stores the Base64 form of the signature bytes as the shared article
 * summary. It then opens TradeProcessActivity, closes this screen, and clears and closes any open
 * PaintActivity.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.base.BaseApplication;

final class ConfirmSignSubmitListener implements View.OnClickListener {
	final ConfirmSignActivity activity;

	ConfirmSignSubmitListener(ConfirmSignActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// Once signed is true, further presses do nothing.
		if (!this.activity.signed) {
			// Order matters: markSigned, then signData is encoded into the trade signature, then
			// TradeProcessActivity starts.
			ConfirmSignActivity.markSigned(this.activity);
			String signStr = net.cyrabex.android.util.Base64Encoder.encode(this.activity.signData);
			BaseApplication.articleInfo.setSummary(signStr);

			Intent intent = new Intent();
			intent.setClass(this.activity, TradeProcessActivity.class);
			this.activity.startActivity(intent);
			this.activity.finish();

			// findActivity may give null when no drawing screen is open; that case is skipped.
			PaintActivity paa = (PaintActivity)BaseApplication.instance.findActivity(PaintActivity.class.getName());
			if (paa != null) {
				paa.clearSign();
				paa.finish();
			}
		}
	}
}
