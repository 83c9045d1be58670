/*
 * Performs a login through LoginRequest, allowing one login at a time. It generates a fresh AES
 * key, sends it hex-encoded and encrypted by EncrytoEngine.pubenc together with the credentials,
 * and routes the parsed reply to a LogCallback. The new key becomes sessionAesKey only after a
 * successful reply, and userSession then receives the operator id and name. Slow successes and
 * timeouts are reported to analytics.
 */
package net.cyrabex.android.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import gardazo.voicemodem.util;

import java.util.HashMap;

import net.cyrabex.android.apis.payserver.LoginRequest;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.EncrytoEngine;
import net.cyrabex.android.util.LogCallback;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Reporter;
import net.cyrabex.android.util.Utils;

final class LoginTask implements Runnable {

		final LogCallback callback;
		final HashMap params;
		final Activity activity;
		final BaseApplication application;
		final Handler handler;

		LoginTask(BaseApplication application,
				LogCallback callback, HashMap params, Activity activity, Handler handler) {
			this.application = application;
			this.callback = callback;
			this.params = params;
			this.activity = activity;
			this.handler = handler;
		}

		@Override
		public final void run() {

			// 同一时间只允许一个登录请求
			synchronized (LoginRequest.lock) {
				QfLog.logError("start");
				// A counter of 1 means idle. Under LoginRequest.lock one thread claims the slot by
				// setting it to 2, and any concurrent run returns at once without logging in.
				if (LoginRequest.counter != 1) {
					QfLog.logError("return");
					return;
				}
				LoginRequest.counter = 2;
				QfLog.logError("end");
			}

			// Gives this worker thread a Looper before LoginRequest is built. Looper.prepare
			// throws if the thread already has one.
			Looper.prepare();

			String userName = (String) params.get("userName");
			String userPassword = (String) params.get("password");

			long requestStart = System.currentTimeMillis();

			String encryptText = "";
			try {
				EncrytoEngine rsaencryptText = new EncrytoEngine();
				application.newAesKey = EncrytoEngine.generateAesKey();
				// The raw key bytes are turned into a hex string, and that string's bytes are what
				// gets encrypted.
				byte[] aeskeyBody = util.byteArray2Hex(application.newAesKey).getBytes();

				if (aeskeyBody == null) {
					encryptText = null;
				} else {
					encryptText = rsaencryptText.pubenc(aeskeyBody);
				}
			} catch (Throwable e) {
				// On any key or encryption error (also a missing enc-jni library) the request is
				// still sent, with an empty encrypted key.
				encryptText = "";
			}

			// encryptText may be the empty string here if key generation or encryption failed.
			LoginRequest api = new LoginRequest(activity, handler, userName, userPassword, encryptText);

			// 登陆的操作
			HashMap<String, Object> result = api.parseLoginResponse();
			long requestEnd = System.currentTimeMillis();
			try {
				if (!(Boolean) result.get("timeout")) {
					if ((Boolean) result.get("error")) {
						callback.onError(result);
					} else {
						// 登录成功后才使用本次生成的key
						application.sessionAesKey = application.newAesKey;

						long timeDiff = requestEnd - requestStart;
						// Successful logins that take more than 3000 ms are reported as
						// LOGIN_NET_GT_3 with the user id, network mode and server minute.
						if (timeDiff > 3000L) {
							String userId = (String) result.get("userID");
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("userid", userId);
							String netMode = Reporter.getNetworkAccessMode(activity);
							String dateTime = Utils.getServerDateMinute();
							params.put("networkmode", netMode);
							params.put("datetime", dateTime);
							AnalyticsHelper.onEventDuration(activity, "LOGIN_NET_GT_3", params, timeDiff);
						}

						String operatorId = (String) result.get("opuid");
						application.userSession.setOperatorId(operatorId);
						String operatorName = (String) result.get("name");
						application.userSession.setOperatorName(operatorName);

						callback.onResult(result);
					}
				} else {
					// 超时/处理结果
					QfLog.logError("timeout");
					long timeDiff = requestEnd - requestStart;
					HashMap<String, String> params = new HashMap<String, String>();
					String netMode = Reporter.getNetworkAccessMode(activity);
					String dateTime = Utils.getServerDateMinute();
					params.put("networkmode", netMode);
					params.put("datetime", dateTime);
					AnalyticsHelper.onEventDuration(activity, "LOGIN_NET_FAIL",
							params, timeDiff);
					// A timeout is passed to onComplete, not onError, after being logged as
					// LOGIN_NET_FAIL with its duration.
					callback.onComplete(result);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A missing timeout or error flag, or any other exception while handling the
				// reply, is reported through onError with the raw result.
				callback.onError(result);
			}
			// Setting the counter back to 1 lets the next login claim the slot. The catch above
			// does not rethrow, so this is reached after handled errors too.
			LoginRequest.counter = 1;
			QfLog.logError("login 结束");

		}
	}
