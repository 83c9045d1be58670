/*
 * Background service that sets up push delivery and shows pushed notices. Each start first makes
 * sure an access token exists: while tokenReady is false it starts at most one token request
 * chain, which on success starts BaiduBindTask, and returns without reading the intent. Once
 * tokenReady is true, a bind extra starts one bind chain, and a notify extra either stores and
 * shows a notice or runs a command. Retry counts and pending flags live on the instance, while
 * disabled, tokenReady and bindDone are static and are changed by the helper handlers and tasks.
 */
package net.cyrabex.android.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;

import net.cyrabex.android.db.NotifyDao;
import net.cyrabex.android.activity.AnnounceActivity;
import net.cyrabex.android.apis.json.BindRequest;
import net.cyrabex.android.apis.json.TokenRequest;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.AccountInfo;
import net.cyrabex.android.function.account.activity.AccountActivityV2;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import net.cyrabex.android.R;

public class PushService extends Service {
	/**
	 * Starts true, so requestToken and bindDevice only clear their pending flag until enable is
	 * called.
	 */
	public static boolean disabled = true;
	public static boolean tokenReady = false;
	public static boolean bindDone = false;
	/**
	 * Set while a token request chain or Baidu start loop is running, so repeated starts don't
	 * launch another.
	 */
	boolean tokenPending;
	/**
	 * Guards the bind retry chain the same way; it is cleared on success, on giving up, or when
	 * push is disabled.
	 */
	boolean bindPending;

	/**
	 * Each counter is reset when its chain starts and is compared against 5 by the response
	 * handlers or BaiduBindTask.
	 */
	int tokenRetryCount = 0;
	int baiduRetryCount = 0;
	int bindRetryCount = 0;

	/**
	 * Shared target for delayed retries: message 1 requests the token again and message 2 sends
	 * the bind again.
	 */
	@SuppressLint("HandlerLeak")
	Handler commandHandler = new PushCommandHandler(this);

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Clears both progress flags, so the next start requests a fresh token and binds again.
	 */
	public static void enable() {
		disabled = false;
		tokenReady = false;
		bindDone = false;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		if (!tokenReady) { // if no access_token then try to get it first
			if (!tokenPending) {
				tokenPending = true;
				tokenRetryCount = 0;
				// Cleared before requesting, so no earlier token remains while the new one is
				// fetched.
				BaseApplication.accessToken = null;
				requestToken();
			}

			// Returns even when the intent asked for bind or notify, so those requests are dropped
			// until the token is ready.
			return;
		}

		boolean bind = intent.getBooleanExtra("bind", false);
		boolean notify = intent.getBooleanExtra("notify", false);

		// Binds at most once at a time: skipped when already bound or while a previous bind is
		// still retrying.
		if (bind == true && bindDone == false && bindPending == false) {
			bindPending = true;
			bindRetryCount = 0;
			bindDevice();
		}

		if (notify) {
			String notifyContent = intent.getStringExtra("content");
			// Content without <act> is a notice to store, count and show. Content with <act> is a
			// command. A notify intent without content is ignored.
			if (notifyContent != null
					&& notifyContent.indexOf("<act>") == -1) {
				NotifyDao dao = new NotifyDao(PushService.this);
				dao.open();

				// Unread notices are those newer than the stored read date, as in getRecordCount.
				String newestDate = BaseApplication.dataEngine.getRecordKey();
				Cursor c = null;
				try {
					c = dao.queryNotify(BaseApplication.instance.userSession.getUserId(),
							newestDate);
				} catch (Exception e) {
				}

				// A failed query counts as zero unread. The notice stored below then adds one, so
				// 2 unread before gives a count of 3.
				int count = c != null ? c.getCount() : 0;

				if (c != null) {
					c.close();
				}

				ContentValues values = new ContentValues();

				values.put("user_id", BaseApplication.instance.userSession.getUserId());
				values.put("notify_content", notifyContent);
				values.put("notify_date", Utils.getServerDateTime());
				dao.insert(values);
				dao.close();

				BaseApplication app = BaseApplication.instance;
				// strip the <link> tags but keep the link text
				if (notifyContent.indexOf("<link>") != -1) {
					// Example: "Pay <link>here</link> now" becomes "Pay here now"; 6 and 7 are the
					// lengths of the opening and closing tags. Only the first pair is handled, and
					// a missing closing tag makes substring throw.
					String link = notifyContent.substring(
							notifyContent.indexOf("<link>") + 6,
							notifyContent.indexOf("</link>"));
					notifyContent = notifyContent.substring(0,
							notifyContent.indexOf("<link>"))
							+ link
							+ notifyContent.substring(notifyContent
									.indexOf("</link>") + 7);
				}
				NotificationManager manager = (NotificationManager) app
						.getSystemService("notification");
				Notification notification = new Notification();
				notification.icon = R.drawable.icon;
				notification.tickerText = notifyContent.toString();
				notification.defaults = 1;
				notification.flags = 16;
				Intent announceIntent = new Intent(app, AnnounceActivity.class);
				announceIntent.putExtra("fromNotificationBar", true);
				announceIntent.setFlags(335544320);
				// The notification id is also the PendingIntent request code and is incremented
				// after each notice, so later notices get a new notification id and request code.
				PendingIntent pendingIntent = PendingIntent.getActivity(app,
						BaseApplication.notificationId, announceIntent,
						1073741824);
				notification.setLatestEventInfo(app, app.getString(R.string.app_name)
						+ app.getString(R.string.qf_announce), notifyContent.toString(),
						pendingIntent);
				manager.notify(BaseApplication.notificationId, notification);
				BaseApplication.notificationId++;
				count++;

				// Both the unread listener and any open AccountActivityV2 receive the new unread
				// count.
				if (BaseApplication.unreadCountListener != null)
					BaseApplication.unreadCountListener.setUnreadCount(count);
				if (BaseApplication.instance.findActivity(AccountActivityV2.class.getName()) != null) {
					((AccountActivityV2) BaseApplication.instance
							.findActivity(AccountActivityV2.class.getName())).setUnreadBadge(count);
				}
			} else if (notifyContent != null) {
				// The text between the first <act> and </act> is the command. Only log/send is
				// acted on, while other commands are logged and dropped. A missing </act> makes
				// substring throw.
				String act = notifyContent.substring(
						notifyContent.indexOf("<act>") + 5,
						notifyContent.indexOf("</act>"));
				QfLog.logError("act:" + act);
				if ("log/send".equals(act)) {
					// The upload runs on its own thread, so onStart returns without waiting for
					// it.
					Thread process = new Thread(
							new LogSendTask(this));
					process.start();
				}

			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	private Handler tokenResponseHandler = new TokenResponseHandler(this);
	@SuppressLint("HandlerLeak")
	private Handler bindResponseHandler = new BindResponseHandler(this);

	/**
	 * Counts each attempt before sending, so TokenResponseHandler can cap retries; when disabled
	 * it ends the chain by clearing tokenPending.
	 */
	final void requestToken() {
		QfLog.logError("getToken");

		if (disabled) {
			tokenPending = false;
		} else {
			tokenRetryCount++;
			Bundle params = new Bundle();
			params.putString("apptype", "0");
			params.putString("renew", "1");
			// The reply goes to tokenResponseHandler, which retries through commandHandler message
			// 1.
			new TokenRequest().execute(params, tokenResponseHandler);
		}
	}

	/**
	 * Same pattern as requestToken for the bind chain. The Baidu user and channel ids are read
	 * from BaseApplication on each attempt, so a retry sends the values current at that time.
	 */
	final void bindDevice() {
		QfLog.logError("sendBindData");

		if (disabled) {
			bindPending = false;
		} else {
			bindRetryCount++;
			Bundle params = new Bundle();
			params.putString("apptype", "0");
			params.putString("platform", "1");
			params.putString("buid", BaseApplication.baiduUserId);
			params.putString("bcid", BaseApplication.baiduChannelId);
			new BindRequest().execute(params, bindResponseHandler);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler logResponseHandler = new PushMessageHandler(this);

	/**
	 * Maps each AccountInfo to a log record field by field, and the getter names don't match the
	 * JSON keys: for example, getBankName fills appver and getPhoneNumber fills timestamp. os is
	 * always android. A record whose put throws is skipped, so the array can be shorter than the
	 * input.
	 */
	static JSONArray toJsonArray(ArrayList<AccountInfo> logResults) {

		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject;
		for (int i = 0; i < logResults.size(); i++) {

			AccountInfo log = logResults.get(i);

			String appver = log.getBankName();
			String message = log.getAccountNumber();
			String networktype = log.getAccountHolder();
			String os = "android";
			String osver = log.getBranchName();
			String timestamp = log.getPhoneNumber();
			String uid = log.getIdNumber();

			jsonObject = new JSONObject();
			try {
				jsonObject.put("appver", appver);
				jsonObject.put("message", message);
				jsonObject.put("networktype", networktype);
				jsonObject.put("os", os);
				jsonObject.put("osver", osver);
				jsonObject.put("timestamp", timestamp);
				jsonObject.put("uid", uid);
				jsonArray.put(jsonObject);

			} catch (Exception e) {
			}
		}

		return jsonArray;
	}
}
