/*
 * Fetches init parameters from the pay server through InitRequest, reports the timing to analytics
 * and passes the outcome to a ResultCallback. A timeout goes to onFailure. Otherwise retry and
 * timeout numbers go into StoragePaths, and the optional "extend" JSON sets splash, notice, fee,
 * limit and logging options on BaseApplication, AppConfig and dataEngine. Finally, onResult
 * receives the parsed "update" value. Nothing is requested while the callback already reports
 * ready.
 */
package net.cyrabex.android.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import net.cyrabex.android.apis.payserver.InitRequest;
import net.cyrabex.android.beans.ContactInfo;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.ExternalLogger;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.ResultCallback;
import net.cyrabex.android.util.Reporter;
import net.cyrabex.android.util.Utils;

import org.json.JSONObject;

final class InitNetTask implements Runnable {

		final ResultCallback apiClient;
		final Activity activity;
		final Handler handler;
		final BaseApplication application;

		InitNetTask(BaseApplication application, ResultCallback callback,
				 Activity activity, Handler handler) {
			this.application = application;
			this.apiClient = callback;
			this.activity = activity;
			this.handler = handler;
		}

		@Override
		public final void run() {
			// A callback that is already ready makes run return without any request.
			if (apiClient.isReady() == false) {
				// Gives this worker thread its own Looper before the request objects are built.
				// Looper.prepare throws if the thread already has one.
				Looper.prepare();

				long requestStart = System.currentTimeMillis();
				AnalyticsHelper.onEvent(activity, "INIT_NET");
				// 请求初始化参数的操作
				QfLog.logInfo("======调用初始化api！=======");
				InitRequest api = new InitRequest(activity, handler);
				HashMap<String, Object> result = api.initConfig();

				long requestEnd = System.currentTimeMillis();
				// A missing or non-Boolean timeout or error flag, or a failed number parse outside
				// the extend block, lands in the outer catch. That catch logs the exception and
				// calls onSuccess with the raw result.
				try {
					long timeDiff = requestEnd - requestStart;
					if ((Boolean) result.get("timeout")) {
						// timeDiff is in milliseconds. Timeouts under 15 ms are logged as
						// INIT_NET_FAIL and slower ones as INIT_NET_TIMEOUT; both end in
						// onFailure.
						if (timeDiff < 15) {
							HashMap<String, String> params = new HashMap<String, String>();
							String netMode = Reporter
									.getNetworkAccessMode(activity);
							String dateTime = Utils.getServerDateMinute();
							params.put("networkmode", netMode);
							params.put("datetime", dateTime);
							AnalyticsHelper.onEventDuration(activity,
									"INIT_NET_FAIL", params, timeDiff);
							apiClient.onFailure(result);
						} else {
							HashMap<String, String> params = new HashMap<String, String>();
							String netMode = Reporter
									.getNetworkAccessMode(activity);
							String dateTime = Utils.getServerDateMinute();
							params.put("networkmode", netMode);
							params.put("datetime", dateTime);
							AnalyticsHelper.onEventDuration(activity,
									"INIT_NET_TIMEOUT", params, timeDiff);
							apiClient.onFailure(result);
						}
					} else {
						if ((Boolean) result.get("error")) {
							apiClient.onSuccess(result);
						} else {
							// Successful inits that take more than 3000 ms are reported as
							// INIT_NET_GT_3, with the network mode and server minute.
							if (timeDiff > 3000L) {
								HashMap<String, String> params = new HashMap<String, String>();
								String netMode = Reporter
										.getNetworkAccessMode(activity);
								String dateTime = Utils.getServerDateMinute();
								params.put("networkmode", netMode);
								params.put("datetime", dateTime);
								AnalyticsHelper.onEventDuration(activity,
										"INIT_NET_GT_3", params, timeDiff);
							}

							// Each value arrives as a decimal string. parseInt throws on null or
							// non-numeric text, which skips everything after it, including
							// onResult, and ends in the outer catch.
							StoragePaths.defaultMode = Integer
									.parseInt((String) result.get("reversal_retries"));
							StoragePaths.minRetries = Integer
									.parseInt((String) result.get("upload_retries"));
							StoragePaths.defaultLevel = Integer
									.parseInt((String) result.get("reversal_retries"));
							StoragePaths.maxRetries = Integer
											.parseInt((String) result.get("offline_timeout"));
							StoragePaths.maxItemsPerPage = Integer
											.parseInt((String) result.get("online_timeout"));
							// update is read here but parsed only after the extend block. Extend
							// errors are caught separately, so they cannot keep onResult from
							// running.
							String updateStr = (String) result
									.get("update");

							// Errors while reading extend are swallowed. Settings applied so far
							// stay, the rest keep their previous values, and control moves on to
							// the update parsing.
							try{
								// Without extend, only external logging is switched off; the
								// splash, notice and limit values stay as they were.
								if (result.get("extend") != null){
									JSONObject extend = new JSONObject((String) result.get("extend"));
									// Splash data needs both branch_page and branch_page_url.
									// Height, width and title are then required too, because
									// getString throws on a missing key and would abandon the rest
									// of extend.
									if (extend.has("branch_page") && extend.has("branch_page_url")){
										// Without a time, or with time "0", the stored splash
										// time, version and branch URL are cleared. A missing time
										// is then passed on as 0, like time "0".
										if (!extend.has("time") ||
												extend.getString("time").equals("0")){
											BaseApplication.dataEngine.setSplashTime(0);
											BaseApplication.dataEngine.setSplashVersion("");
											BaseApplication.dataEngine.setSplashBranchUrl("");
										}
										BaseApplication.startBackgroundTask(
												application, extend.getString("branch_page"), 
												extend.getString("height"), extend.getString("width"), 
												extend.optInt("time", 0), extend.getString("branch_page_url"),
												extend.getString("title"));
									}else{
										// Without the two splash keys, the stored splash time,
										// version and branch URL are cleared.
										BaseApplication.dataEngine.setSplashTime(0);
										BaseApplication.dataEngine.setSplashVersion("");
										BaseApplication.dataEngine.setSplashBranchUrl("");
									}
									// notifies holds a nested JSON string. Its id, notify,
									// startTime and endTime are stored in ContactInfo's name,
									// phone, email and company fields.
									if (extend.has("notifies")){
										JSONObject notifies = new JSONObject(extend.getString("notifies"));
										String id = notifies.getString("id");
										String notify = notifies.getString("notify");
										String startTime = notifies.getString("startTime");
										String endTime = notifies.getString("endTime");
										BaseApplication.contactInfo = new ContactInfo();
										BaseApplication.contactInfo.setName(id);
										BaseApplication.contactInfo.setPhone(notify);
										BaseApplication.contactInfo.setEmail(startTime);
										BaseApplication.contactInfo.setCompany(endTime);
									}
									// The same four keys can also appear at the top level of
									// extend. Because this block runs later and replaces
									// contactInfo, the top-level values win when both are present.
									if (extend.has("id")){
										String id = extend.getString("id");
										String notify = extend.getString("notify");
										String startTime = extend.getString("startTime");
										String endTime = extend.getString("endTime");
										BaseApplication.contactInfo = new ContactInfo();
										BaseApplication.contactInfo.setName(id);
										BaseApplication.contactInfo.setPhone(notify);
										BaseApplication.contactInfo.setEmail(startTime);
										BaseApplication.contactInfo.setCompany(endTime);
									}
									// tocard is a nested JSON string, and all four of its fee and
									// bank keys must be present. A missing key throws and stops
									// the remaining extend handling.
									if (extend.has("tocard")){
										JSONObject tocard = new JSONObject(extend.getString("tocard"));
										BaseApplication.costPercent = tocard.getString("costPercent");
										BaseApplication.lowestCost = tocard.getString("lowestCost");
										BaseApplication.highestCost = tocard.getString("highestCost");
										BaseApplication.supportBank = tocard.getString("supportBank");
									}
									// The credit and trscard statuses default to "1" when their
									// keys are absent.
									if (extend.has("credit")){
										BaseApplication.creditStatus = extend.getString("credit");
									}else{
										BaseApplication.creditStatus = "1";
									}
									if (extend.has("trscard")){
										BaseApplication.trsStatus = extend.getString("trscard");
									}else{
										BaseApplication.trsStatus = "1";
									}
									// When the keys are absent, maxAmountCents falls back to
									// 2000000 and maxCashCents (below) to 10000000.
									if (extend.has("credit_upload_crificate_amt")){
										BaseApplication.maxAmountCents = extend.getInt("credit_upload_crificate_amt");
									} else {
										BaseApplication.maxAmountCents = 2000000;
									}
									// External logging stays on only when recordLog is exactly the
									// string "true". Any other value or a missing key disables it.
									if (extend.has("recordLog")){
										String recordLog = extend.getString("recordLog");
										if (recordLog == null || !recordLog.equals("true")){
											ExternalLogger.disable();
										}
									}else{
										ExternalLogger.disable();
									}
									if (extend.has("alipay_scan_qr_max_amount")){
										BaseApplication.maxCashCents = extend.getInt("alipay_scan_qr_max_amount");
									}else{
										BaseApplication.maxCashCents = 10000000;
									}
									if (extend.has("show_active_pic")){
										BaseApplication.dataEngine.setShowActivePic(extend.getString("show_active_pic"));
									}else{
										BaseApplication.dataEngine.setShowActivePic("0");
									}
									if (extend.has("change_pwd")){
										AppConfig.changePwdFlag = extend.getInt("change_pwd");
									}else{
										AppConfig.changePwdFlag = 0;
									}
									// Unlike the other keys, need_update_qpos has no default.
									// AppConfig.needUpdateQpos changes only when the key is
									// present.
									if (extend.has("need_update_qpos")){
										AppConfig.needUpdateQpos = extend.getInt("need_update_qpos");
									}
								}else{
									ExternalLogger.disable();
								}	
							}catch(Exception e){
								
							}
							

							// Integer.valueOf throws on a null or non-numeric update string.
							// Control then goes to the outer catch and onSuccess instead of
							// onResult.
							int update = Integer.valueOf(updateStr);
							apiClient.onResult(update, result);
						}
					}
				} catch (Exception e) {
					QfLog.logException(e);
					apiClient.onSuccess(result);
				}
			}
		}
	}
