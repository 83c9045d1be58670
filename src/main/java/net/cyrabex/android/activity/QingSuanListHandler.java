/*
 * Handles the result messages of the settlement list load for QingSuanListActivity. Every message
 * first resets the activity's loading state, then branches on its what code. Code 1 succeeds only
 * when the bundle holds json_return and respCode is "0000". The list is then read from ListCache
 * under json_cache_key, the cache is cleared and the list is passed to refreshItems. On any other
 * response code, the server's error text or a generic error is toasted instead. Codes 2, 3, 8 and
 * any unlisted code show a dialog and a toast, code 4 picks its toast from an HTTP status, and
 * code 6 only hides the progress bar.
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
import net.cyrabex.android.util.Toaster;

/**
 * 显示清算信息handler
 */
final class QingSuanListHandler extends Handler {

	//外部类
	final QingSuanListActivity activity;

	/**
	 * 构造函数
	 * @param qingsuanListActivity 外部类对象
	 */
	QingSuanListHandler(QingSuanListActivity qingsuanListActivity) {
		this.activity = qingsuanListActivity;
	}

	/**
	 * handle message内容
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		//返回码
		String respCode;
		//错误信息
		String resperr;
		Bundle result;
		int httpWsCode;
		result = msg.getData();
		// This runs before the switch, for every message code.
		QingSuanListActivity.resetLoading(activity);
		QfLog.logError("msg.what=" + msg.what);
		switch (msg.what) {
		case 1:
			activity.progressBar.setVisibility(View.INVISIBLE);
			// A code-1 message without json_return does nothing besides hiding the progress bar.
			if (result != null
					&& result.containsKey("json_return")) {
				respCode = result.getString("respCode");
				resperr = result.getString("resperr");
				// Only "0000" counts as success. A missing or different code falls through to the
				// error branches below.
				if (respCode != null && respCode.equals("0000")) {
					//成功
					activity.settleDate = result
							.getString("json_cache_key");
					// The list is the "orderList" of the first map cached under the key, and
					// settleDate keeps that key.
					HashMap<String, Object> map = ListCache.getInstance().get(
							activity.settleDate).get(0);
					ArrayList<SettlementInfo> items; 
					items = (ArrayList<SettlementInfo>) map.get("orderList");
					// The cache is cleared only after the list has been taken out of it.
					ListCache.getInstance().clear();
					QfLog.logInfo("result data size: " + items.size());
					QingSuanListActivity.refreshItems(activity, items);
				} else if (resperr != null && !resperr.equals("")) {
					//resperr为返回的错误信息
					Toaster.showShortToast(activity, resperr);
				} else {
					//取不到json中返回的错误信息，显示未知错误
					Toaster.showShortToast(activity, activity.getResources()
							.getString(R.string.err_unknown));
				}
				
			}
			break;
		case 2:
			activity.progressBar.setVisibility(View.INVISIBLE);
			activity.showDialog(2);
			Toaster.showShortToast(activity, activity.getResources().getString(
					R.string.list_load_failed));
			break;
		case 3:
			activity.progressBar.setVisibility(View.INVISIBLE);
			activity.showDialog(5);
			Toaster.showShortToast(activity, activity.getResources().getString(
					R.string.socket_timeout_exception));
			break;
		case 4:
			activity.progressBar.setVisibility(View.INVISIBLE);
			// Bundle.getInt returns 0 for a missing key. Any code other than 401, 404 or 500 only
			// hides the progress bar.
			httpWsCode = result.getInt("http_error");
			if (401 == httpWsCode) {
				Toaster.showShortToast(activity, activity.getResources().getString(
						R.string.token_expired_error));
			} else if (404 == httpWsCode) {
				Toaster.showShortToast(activity, activity.getResources().getString(
						R.string.http_error));
			} else if (500 == httpWsCode) {
				activity.showDialog(10);
				Toaster.showShortToast(activity, activity.getResources().getString(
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
			Toaster.showShortToast(activity, activity.getResources().getString(
					R.string.socket_timeout_exception));
			break;
		default:
			// Codes 5 and 7, and any other unlisted value, show dialog 10 with the unknown-error
			// toast.
			activity.progressBar.setVisibility(View.INVISIBLE);
			activity.showDialog(10);
			Toaster.showShortToast(activity, activity.getResources().getString(
					R.string.err_unknown));
			break;
		}
	}
}
