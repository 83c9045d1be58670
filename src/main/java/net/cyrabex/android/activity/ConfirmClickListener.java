package net.cyrabex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.ArticleInfo;
import net.cyrabex.android.util.Utils;

/**
 * Opens the reader and stores the transfer in the shared currentInfo with priority 8. Double taps
 * are ignored.
 */
final class ConfirmClickListener implements View.OnClickListener {
	
	ConfirmClickListener(TrsAccountsConfirmActivity act) {
		activity = act;
	}
	
	final TrsAccountsConfirmActivity activity;

	@Override
	public final void onClick(View v) {
		if (!Utils.isDoubleClick()) {
			if (!Utils.isNetworkAvailable(activity)) {
				// Dialog 1 is shown when there is no network; nothing is stored then.
				activity.showDialog(1);
			} else {
				Intent intent = new Intent();
				intent.setClass(activity, ReaderActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				activity.startActivity(intent);
				BaseApplication.currentInfo = null;
				BaseApplication.currentInfo = new ArticleInfo();

				// ArticleInfo fields are reused: remark holds the amount, and the other fields
				// hold the card, names, phone, bank and ID.
				BaseApplication.currentInfo.setRemark(String.valueOf(activity.senderAmount));

				BaseApplication.currentInfo.setPriority(8);

				// Spaces are removed so that card, phone and ID are stored as plain digits.
				BaseApplication.currentInfo.setThumbnail(activity.receiverCardNum
						.replace(" ", ""));
				BaseApplication.currentInfo.setPreview(activity.receiverName);
				BaseApplication.currentInfo.setDetail(activity.senderName);
				BaseApplication.currentInfo.setContent(activity.phoneNumber.replaceAll(
						" ", ""));
				BaseApplication.currentInfo.setAddress(activity.bankName);
				BaseApplication.currentInfo.setSubtitle(activity.senderIdCard.replaceAll(" ", ""));
			}
		}
	}

}
