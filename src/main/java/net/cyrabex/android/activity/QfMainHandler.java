/*
 * Runs the login, sync and follow-up steps of QfMainActivity on the main thread, keyed by message
 * code. Callbacks on other threads post codes here. Cases that answer a request act only while
 * loginState or userState is still 1, so a late or repeated reply cannot change an end state.
 * After a successful login, code 5 schedules app-list loading, the birthday reminder and the
 * notice request one second later through this same handler. Every message is dropped once the
 * activity is marked destroyed.
 */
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
import net.cyrabex.android.function.notice.NoticeListLoader;
import net.cyrabex.android.util.LogManager;
import net.cyrabex.android.util.Toaster;

/**
 * Main-thread dispatcher for QfMainActivity. While loginState is 1, a reply is pending. Each reply
 * moves it to an end state: 2 success, 3 dialog shown, 4 failed, 5 update dialog.
 */
final class QfMainHandler extends Handler {
    final QfMainActivity activity;

    QfMainHandler(QfMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Checked first so that no late message touches views or opens dialogs after the activity
        // has gone.
        if (activity.destroyed)
            return;
        switch (msg.what) {
        // Codes 0 and 1 both log in again with the saved account. The update callback sends 0 when
        // there is no update and 1 for an optional one.
        case 0:
            activity.loginWithSavedAccount();
            break;

        case 1:
            activity.loginWithSavedAccount();
            break;

        case 2:
            // The guard lets only the first reply act; any reply after loginState leaves 1 does
            // nothing.
            if (activity.loginState == 1) {
                // msg.obj holds the news text from the update check. The URL comes from
                // errorResult, which the update callback sets before posting.
                BaseApplication.instance.showConfirmDialog(activity, (String) activity.errorResult.get("updateURL"), msg.obj, true);
                activity.loginState = 5;
            }
            break;

        case 3:
            if (activity.loginState == 1) {
                activity.showDialog(6);
                activity.loginState = 3;
            }
            break;

        case 5:
            Log.i("QfMainActivity\u7684\u79d2\u767b\u5224\u65ad", "NORMAL");
            if (activity.loginState == 1) {
                // lastSyncTime records when this login succeeded.
                activity.lastSyncTime = System.currentTimeMillis();
                activity.hideLoadingView();
                activity.saveLoginInfo();
                activity.checkImportNotice();
                activity.showTradeBadge();
                activity.checkPendingTrades();
                BaseApplication.isChecking = false;
                BaseApplication.uninitialized = false;
                // Setting loginState to 2 also releases SwipeOperateRunnable, which waits on this
                // field from a background thread.
                activity.loginState = 2;
                activity.checkExceptionTrade();
                LogManager.getInstance().cleanExpired();
                // Codes 23, 24 and 26 run one second later, after this message returns, so list
                // loading, the reminder and the notice request do not run inside the success path.
                activity.handler.sendEmptyMessageDelayed(23, 1000);
                (new FeedbackAgent(activity)).sync();
                activity.handler.sendEmptyMessageDelayed(24, 1000);
                activity.handler.sendEmptyMessageDelayed(26, 1000);
            }
            break;

        case 6:
            if (activity.loginState == 1) {
                activity.showDialog(7);
                activity.loginState = 3;
            }
            break;

        case 7:
            if (activity.loginState == 1) {
                activity.showDialog(8);
                activity.loginState = 3;
            }
            break;

        case 8:
            // Unlike the other dialog cases, loginState stays 1 here.
            if (activity.loginState == 1)
                activity.showDialog(9);
            break;

        // Engine init runs on its own thread; the retry bar is shown at once and does not wait
        // for it.
        case 9:
            (new Thread(new EngineStartRunnable(this))).start();
            activity.showLoginFailed();
            break;

        case 10:
            activity.hideLoadingView();
            break;

        case 11:
            if (activity.loginState == 1) {
                activity.showLoginFailed();
                activity.loginState = 4;
                // isPendingUpdate is cleared so that the update callback's isReady claims it
                // afresh on the next attempt.
                activity.isPendingUpdate = false;
            }
            break;

        case 12:
            // userState works the same way as loginState, for the retried operate request
            // started by message 17.
            if (activity.userState == 1) {
                activity.hideLoadingView();
                activity.userState = 2;
                // isPendingRefresh is cleared on both the success path (12) and the failure path
                // (15).
                activity.isPendingRefresh = false;
            }
            break;

        case 13:
            if (activity.userState == 1) {
                // Same as code 2, but for the sync request; it also reads updateURL from
                // errorResult.
                BaseApplication.instance.showConfirmDialog(activity, (String) activity.errorResult.get("updateURL"), msg.obj, true);
                activity.userState = 5;
            }
            break;

        case 14:
            if (activity.userState == 1) {
                activity.showDialog(6);
                activity.userState = 3;
            }
            break;

        case 15:
            if (activity.userState == 1) {
                activity.showSyncFailed();
                activity.userState = 4;
                activity.isPendingRefresh = false;
            }
            break;

        case 16:
            activity.updateLoadingView();
            break;

        case 17:
            // Codes 17 and 19 pass true to syncIfNeeded and loginIfNeeded; SwipeOperateRunnable
            // makes the same calls directly from its own thread.
            activity.syncIfNeeded(true);
            break;

        case 19:
            activity.loginIfNeeded(true);
            break;

        case 20:
            Toaster.showLongToast(activity, activity.getString(R.string.checknetwork_input_error));
            break;

        case 21:
            // Codes 21 and 22 show and hide the new-item mark. ImportResultHandler sends 21 when a
            // record has changed.
            activity.findViewById(R.id.list_new).setVisibility(View.VISIBLE);
            break;

        case 22:
            activity.findViewById(R.id.list_new).setVisibility(View.INVISIBLE);
            break;

        case 23:
            activity.loadAppList();
            break;

        case 24:
            BirthdayReminderActivity.scheduleReminder(activity);
            break;

        case 25:
            // The reply to the risk_settleinfo request is routed to importHandler. The request is
            // queued on the activity's engine rather than sent here.
            CreditInfoResponse resp = new CreditInfoResponse(activity.importHandler);
            ApiRequest request = new ApiRequest(0, null, AppConfig.apiBaseUrl + "/merchant/v1/risk_settleinfo", resp, resp);
            activity.engine.addToQueue(request);
            break;

        case 26:
            (new NoticeListLoader(activity)).requestLatest();
            break;

        }
    }
}
