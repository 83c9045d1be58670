package net.cyrabex.android.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.cyrabex.android.ui.function.clientmanager.BirthdayReminderActivity;
import com.umeng.fb.FeedbackAgent;

import net.cyrabex.android.R;
import net.cyrabex.android.apis.json.CreditInfoResponse;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.function.latest.LatestInfoRequester;
import net.cyrabex.android.util.LogManager;
import net.cyrabex.android.util.Toaster;

/**
 * Main-thread dispatcher for QfMainActivity. While apiResult is 1, a reply is pending. Each reply
 * moves it to an end state: 2 success, 3 dialog shown, 4 failed, 5 update dialog.
 */
final class QfMainHandler extends Handler {
    final QfMainActivity activity;

    QfMainHandler(QfMainActivity qfmainactivity) {
        activity = qfmainactivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Late replies are ignored once the activity is destroyed.
        if (activity.destroyed)
            return;
        switch (msg.what) {
        case 0:
            activity.onVersionChecked();
            break;

        case 1:
            activity.onVersionChecked();
            break;

        case 2:
            // The guard lets only the first reply act; any reply after apiResult leaves 1 does
            // nothing.
            if (activity.apiResult == 1) {
                BaseApplication.activityStack.showUpdateDialog(activity, (String) activity.resultMap.get("updateURL"), msg.obj, true);
                activity.apiResult = 5;
            }
            break;

        case 3:
            if (activity.apiResult == 1) {
                activity.showDialog(6);
                activity.apiResult = 3;
            }
            break;

        case 5:
            Log.i("QfMainActivity\u7684\u79d2\u767b\u5224\u65ad", "NORMAL");
            if (activity.apiResult == 1) {
                activity.loginTimestamp = System.currentTimeMillis();
                activity.hideLoading();
                activity.onLoginSuccess();
                activity.initBanner();
                activity.initTabs();
                activity.initRequests();
                BaseApplication.isChecking = false;
                activity.apiResult = 2;
                activity.loadMerchantInfo();
                LogManager.getInstance().cleanExpired();
                // Messages 23, 24 and 26 are delayed one second, so they run after the tabs and
                // banner are built.
                activity.handler.sendEmptyMessageDelayed(23, 1000);
                (new FeedbackAgent(activity)).sync();
                activity.handler.sendEmptyMessageDelayed(24, 1000);
                activity.handler.sendEmptyMessageDelayed(26, 1000);
            }
            break;

        case 6:
            if (activity.apiResult == 1) {
                activity.showDialog(7);
                activity.apiResult = 3;
            }
            break;

        case 7:
            if (activity.apiResult == 1) {
                activity.showDialog(8);
                activity.apiResult = 3;
            }
            break;

        case 8:
            // Unlike the other dialog cases, apiResult stays 1 here.
            if (activity.apiResult == 1)
                activity.showDialog(9);
            break;

        // Engine init runs on its own thread; afterEngineStart is called at once and does not wait
        // for it.
        case 9:
            (new Thread(new EngineStartRunnable(this))).start();
            activity.afterEngineStart();
            break;

        case 10:
            activity.hideLoading();
            break;

        case 11:
            if (activity.apiResult == 1) {
                activity.handleRequestFailure();
                activity.apiResult = 4;
                activity.swipeFlag = false;
            }
            break;

        case 12:
            // operateResult works the same way as apiResult, for the retried operate request
            // started by message 17.
            if (activity.operateResult == 1) {
                activity.hideLoading();
                activity.operateResult = 2;
                activity.operateFlag = false;
            }
            break;

        case 13:
            if (activity.operateResult == 1) {
                BaseApplication.activityStack.showUpdateDialog(activity, (String) activity.resultMap.get("updateURL"), msg.obj, true);
                activity.operateResult = 5;
            }
            break;

        case 14:
            if (activity.operateResult == 1) {
                activity.showDialog(6);
                activity.operateResult = 3;
            }
            break;

        case 15:
            if (activity.operateResult == 1) {
                activity.handleRequestFailure();
                activity.operateResult = 4;
                activity.operateFlag = false;
            }
            break;

        case 16:
            activity.checkForUpdate();
            break;

        case 17:
            activity.retryOperateRequest();
            break;

        case 19:
            activity.retryLogin();
            break;

        case 20:
            Toaster.showLongToast(activity, activity.getString(R.string.checknetwork_input_error));
            break;

        case 21:
            activity.findViewById(R.id.list_new).setVisibility(View.VISIBLE);
            break;

        case 22:
            activity.findViewById(R.id.list_new).setVisibility(View.INVISIBLE);
            break;

        case 23:
            activity.refreshMain();
            break;

        case 24:
            BirthdayReminderActivity.scheduleReminder(activity);
            break;

        case 25:
            CreditInfoResponse resp = new CreditInfoResponse(activity.apiParams);
            ApiRequest request = new ApiRequest(0, null, AppConfig.apiBaseUrl + "/merchant/v1/risk_settleinfo", resp, resp);
            activity.requestSender.send(request);
            break;

        case 26:
            (new LatestInfoRequester(activity)).requestLatest();
            break;

        }
    }
}
