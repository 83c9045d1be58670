/*
 * Confirms a transfer. With no network it shows dialog 1; otherwise it opens ReaderActivity and
 * fills the shared BaseApplication.articleInfo with the transfer details at priority 8.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.ArticleInfo;
import net.cyrabex.android.util.Utils;

final class ConfirmClickListener implements View.OnClickListener {
	
	ConfirmClickListener(TrsAccountsConfirmActivity act) {
		activity = act;
	}
	
	final TrsAccountsConfirmActivity activity;

	@Override
	public final void onClick(View v) {
		if (!Utils.isDoubleClick()) {
			if (!Utils.isNetworkAvailable(activity)) {
				activity.showDialog(1);
			} else {
				Intent intent = new Intent();
				intent.setClass(activity, ReaderActivity.class);
				Bundle bundle = new Bundle();
				// The bundle is empty, so the reader screen gets no extras from this listener.
				intent.putExtras(bundle);
				activity.startActivity(intent);
				BaseApplication.articleInfo = null;
				// The fields are set after startActivity returns, which is still before the reader
				// screen is created.
				BaseApplication.articleInfo = new ArticleInfo();

				BaseApplication.articleInfo.setRemark(String.valueOf(activity.senderAmount));

				BaseApplication.articleInfo.setPriority(8);

				// The card number, phone and ID card are stored with their spaces removed, so
				// "1234 5678" becomes "12345678". The amount is stored as its string form in the
				// remark.
				BaseApplication.articleInfo.setThumbnail(activity.receiverCardNum
						.replace(" ", ""));
				BaseApplication.articleInfo.setPreview(activity.receiverName);
				BaseApplication.articleInfo.setDetail(activity.senderName);
				BaseApplication.articleInfo.setContent(activity.phoneNumber.replaceAll(
						" ", ""));
				BaseApplication.articleInfo.setAddress(activity.bankName);
				BaseApplication.articleInfo.setSubtitle(activity.senderIdCard.replaceAll(" ", ""));
			}
		}
	}

}
