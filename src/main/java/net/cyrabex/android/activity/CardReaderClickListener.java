/*
 * Starts card reading from the input-method screen, chosen by reader state. A connected reader, or
 * a configured reader whose keys are updated, opens ReaderActivity with request code 1. An unset
 * reader type opens the QPOS type chooser, and keys that are not updated show dialog 1.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.ArticleInfo;
import net.cyrabex.android.util.Utils;

final class CardReaderClickListener implements View.OnClickListener {
	
	CardReaderClickListener(TrsAccountSelectInputMethodActivity act) {
		activity = act;
	}
	
	final TrsAccountSelectInputMethodActivity activity;

	@Override
	public final void onClick(View v) {
		// Repeated quick taps are dropped here.
		if (!Utils.isDoubleClick()) {
			if (BaseApplication.cardReader.isConnected()) {
				Intent intent = new Intent(activity, ReaderActivity.class);
				intent.putExtra("text", activity.getResources().getString(R.string.app_audio_tips1));
				activity.startActivityForResult(intent, 1);
				// startActivityForResult returns before the new screen is created, so resetting
				// the shared articleInfo to a fresh one with priority 7 still happens first.
				BaseApplication.articleInfo = null;
				BaseApplication.articleInfo = new ArticleInfo();
				BaseApplication.articleInfo.setPriority(7);
			} else if (BaseApplication.dataEngine.getReaderType() == -1) {
				Intent intent = new Intent();
				intent.setClass(activity, ChooseQPOSTypeActivity.class);
				intent.putExtra("isFirst", false);
				activity.startActivity(intent);
			} else if(!BaseApplication.keysUpdated){
				// Dialog 1 is shown when a QPOS type is set but the reader's keys are not updated.
				activity.showDialog(1);
			} else {
				Intent intent = new Intent(activity, ReaderActivity.class);
				intent.putExtra("text", activity.getResources().getString(R.string.app_audio_tips1));
				activity.startActivityForResult(intent, 1);
				BaseApplication.articleInfo = null;
				BaseApplication.articleInfo = new ArticleInfo();
				BaseApplication.articleInfo.setPriority(7);
			}
		}
	}

}
