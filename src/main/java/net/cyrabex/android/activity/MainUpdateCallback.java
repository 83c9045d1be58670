/*
 * Relays the outcome of an update check to QfMainActivity. Each callback stores apiParams in
 * activity.errorResult and then posts a message to the activity's handler. The message's what code
 * tells the handler which case occurred: 12 for no or suggested update, 13 for forced update, 14
 * for success and 15 for failure. Each callback also records the decision in the shared
 * BaseApplication.selectionItem, creating it if absent. Its index is 0 (no update), 1 (suggested),
 * 2 (forced) or 3 (after onSuccess or onFailure). Other code reads that shared item, so the last
 * callback to run decides its index.
 */
package net.cyrabex.android.activity;

import android.os.Message;

import java.util.HashMap;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.SelectionItem;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.ResultCallback;

/**
 * QfMainActivity的update回调类
 */
final class MainUpdateCallback implements ResultCallback {

	//外部类
	final QfMainActivity activity;

	/**
	 * 构造函数
	 * @param mainActivity	QfMainActivity对象
	 */
	MainUpdateCallback(QfMainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public boolean isReady() {
		// The first call only sets isPendingRefresh and reports not ready; later calls report ready
		// while the flag stays true.
		if (!activity.isPendingRefresh) {
			activity.isPendingRefresh = true;
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onSuccess(HashMap<String, Object> apiParams) {
		Message msg = new Message();
		// errorResult is set before the message is sent, so the handler reads this call's values.
		activity.errorResult = apiParams;
		msg.what = 14;
		activity.handler.sendMessage(msg);
		if (BaseApplication.selectionItem == null) {
			BaseApplication.selectionItem = new SelectionItem();
		}
		// Success and failure both leave index 3, apart from the 0, 1 and 2 that onResult writes.
		BaseApplication.selectionItem.setIndex(3);
	}

	@Override
	public void onFailure(HashMap<String, Object> apiParams) {
		Message msg = new Message();
		activity.errorResult = apiParams;
		msg.what = 15;
		activity.handler.sendMessage(msg);
		if (BaseApplication.selectionItem == null) {
			BaseApplication.selectionItem = new SelectionItem();
		}
		BaseApplication.selectionItem.setIndex(3);
	}

	@Override
	public void onResult(int updateStatus, HashMap<String, Object> apiParams) {
		// selectionItem is created up front here because every branch below writes to it.
		if (BaseApplication.selectionItem == null) {
			BaseApplication.selectionItem = new SelectionItem();
		}

		Message msg = new Message();
		activity.errorResult = apiParams;
		String newsText = null;
		// apiParams must not be null, since it is read here. A missing "news" key leaves newsText
		// null, and that null is then stored or sent as it is.
		if (activity.errorResult.get("news") != null) {
			newsText = (String) activity.errorResult.get("news");
		}
		switch (updateStatus) {
		// Any status other than 1 or 2, including 0, lands here and posts 12 like a suggested
		// update, but without storing a URL or news text.
		default:
			msg.what = 12;
			activity.handler.sendMessage(msg);
			//没有更新
			BaseApplication.selectionItem.setIndex(0);
			break;
		case 1:
			QfLog.logDebug("Suggest to update");
			// A suggested update keeps the URL and news text in BaseApplication statics and leaves
			// selectionItem's label and text unchanged.
			BaseApplication.updateUrl = (String) activity.errorResult.get("updateURL");
			BaseApplication.lastMessage = newsText;
			msg.what = 12;
			activity.handler.sendMessage(msg);
			//建议更新
			BaseApplication.selectionItem.setIndex(1);
			break;
		case 2:
			QfLog.logDebug("Force to update");
			msg.what = 13;
			// The forced branch sends the news text as msg.obj and also stores the URL and text in
			// selectionItem.
			msg.obj = newsText;
			activity.handler.sendMessage(msg);
			BaseApplication.selectionItem.setLabel(
				(String) activity.errorResult.get("updateURL"));
			BaseApplication.selectionItem.setText(newsText);
			//强制更新
			BaseApplication.selectionItem.setIndex(2);
			break;
		}
	}
}
