/*
 * Worker task that uploads recent log entries when a push command asks for it. Log lines are
 * parsed into AccountInfo records, mapped to JSON by PushService.toJsonArray, and sent with
 * LogUploadRequest, whose reply goes to the service's logResponseHandler. Empty input returns
 * early, and any exception is swallowed, so the thread just ends.
 */
package net.cyrabex.android.push;

import android.os.Bundle;

import java.util.ArrayList;

import net.cyrabex.android.apis.json.LogUploadRequest;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.AccountInfo;
import net.cyrabex.android.util.LogManager;

import org.json.JSONArray;

class LogSendTask implements Runnable {
	final PushService service;

	LogSendTask(PushService e) {
		service = e;
	}

	@Override
	public final void run() {
		try {

			LogManager.getInstance();
			ArrayList<String> logs = LogManager.getRecentLogs();
			ArrayList<AccountInfo> logsArrayList = BaseApplication.parseAccountInfos(logs);

			if (logsArrayList.size() == 0) { /* 不存在日志 */
				return;
			}

			JSONArray jsonArray = PushService.toJsonArray(logsArrayList);

			if (jsonArray != null && jsonArray.length() > 0) {
				Bundle params = new Bundle();
				params.putString("json", jsonArray.toString());
				new LogUploadRequest().execute(params, service.logResponseHandler);
			}

		} catch (Exception e) {

		}
	}
}
