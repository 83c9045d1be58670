/*
 * Handles load results posted to QingSuanListActivity_cpy. Every message first calls the
 * activity's onMessageReceived, then branches on its what code. Code 1 reads the loaded list from
 * ListCache using the cache key in the message bundle, then clears the cache and passes the list
 * to showOrders. Codes 2, 3, 8 and any unlisted code hide the progress bar, show a dialog and show
 * an error toast. Code 4 chooses its toast from an HTTP status, and code 6 only hides the progress
 * bar. Unlike QingSuanListHandler, code 1 has no response-code check: any bundle with the cache
 * key is treated as success.
 */
package net.cyrabex.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import net.cyrabex.android.R;
import net.cyrabex.android.beans.SettlementInfo;
import net.cyrabex.android.util.ListCache;
import net.cyrabex.android.util.QfLog;

final class QingSuanCpyListHandler extends Handler {

	final QingSuanListActivity_cpy activity;

	QingSuanCpyListHandler(QingSuanListActivity_cpy qingsuanListActivity) {
		this.activity = qingsuanListActivity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		Bundle result;
		result = msg.getData();
		// This runs before the switch, for every message code including errors.
		QingSuanListActivity_cpy.onMessageReceived(activity);
		int httpWsCode = -1;
		switch (msg.what) {
		case 1:
			activity.progressBar.setVisibility(View.INVISIBLE);
			if (result != null
					&& result.containsKey("json_cache_key")) {
				activity.settleDate = result
						.getString("json_cache_key");
				HashMap<String, Object> map = ListCache.getInstance().get(
						activity.settleDate).get(0);
				ArrayList<SettlementInfo> items = (ArrayList<SettlementInfo>) map
						.get("orderList");
				// The cache is cleared only after the list has been read out of it.
				ListCache.getInstance().clear();
				QfLog.logInfo("result data size: " + items.size());
				QingSuanListActivity_cpy.showOrders(activity, items);
			}
			break;
		case 2:
			activity.progressBar.setVisibility(View.INVISIBLE);
			activity.showDialog(2);
			activity.showToast(activity.getResources().getString(
					R.string.list_load_failed));
			break;
		case 3:
			activity.progressBar.setVisibility(View.INVISIBLE);
			activity.showDialog(5);
			activity.showToast(activity.getResources().getString(
					R.string.socket_timeout_exception));
			break;
		case 4:
			activity.progressBar.setVisibility(View.INVISIBLE);
			// Bundle.getInt returns 0 for a missing key. Any code other than 401, 404 or 500 only
			// hides the progress bar.
			httpWsCode = result.getInt("http_error");
			if (401 == httpWsCode) {
				activity.showToast(activity.getResources().getString(
						R.string.token_expired_error));
			} else if (404 == httpWsCode) {
				activity.showToast(activity.getResources().getString(
						R.string.http_error));
			} else if (500 == httpWsCode) {
				activity.showDialog(10);
				activity.showToast(activity.getResources().getString(
						R.string.err_unknown));
			}
			break;
		case 6:
			activity.progressBar.setVisibility(View.INVISIBLE);
			break;
		case 8:
			activity.progressBar.setVisibility(View.INVISIBLE);
			// Code 8 is handled exactly like 3: dialog 5 plus the socket timeout toast.
			activity.showDialog(5);
			activity.showToast(activity.getResources().getString(
					R.string.socket_timeout_exception));
			break;
		default:
			// Codes 5 and 7, and any other unlisted value, show dialog 10 with the unknown-error
			// toast.
			activity.progressBar.setVisibility(View.INVISIBLE);
			activity.showDialog(10);
			activity.showToast(activity.getResources().getString(
					R.string.err_unknown));
			break;
		}
	}
}
