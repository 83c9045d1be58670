/*
 * Shows a swipeable tutorial and, when opened from the splash screen, offers a login using a fixed
 * account. Pages live in a ScrollLayout, and a row of indicator TextViews mirrors the current
 * page: taps go through onClick and swipes come back through onStatus, and both end in selectPage.
 * startDemoLogin checks the network, sets the requesting flag, shows a progress dialog and starts
 * a background runnable. Results arrive as messages on the UI-thread handler, and handleMessage
 * either fills the user session and opens QfMainActivity or shows an error dialog built from
 * userInfo. The destroyed flag makes messages that arrive after onDestroy do nothing.
 */
package net.cyrabex.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.cyrabex.android.R;
import net.cyrabex.android.apis.json.ConfigHandler;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.util.LogCallback;
import net.cyrabex.android.util.ResultCallback;
import net.cyrabex.android.util.StatusListener;
import net.cyrabex.android.util.Utils;
import net.cyrabex.android.view.ScrollLayout;

/**
 * 使用教程界面
 */
public class TeachUsersActivity extends BaseActivity implements Callback,
        OnClickListener, StatusListener {

    /**
     * Opened in initViews. onCreate reads the "tariff" key from it, so initViews must run before
     * that read.
     */
    protected SharedPreferences preferences;
    private ScrollLayout scrollLayout;
    /**
     * Holds one indicator per page in the ScrollLayout. Indicator i is selected exactly when
     * currentPage equals i.
     */
    private TextView[] indicators;
    private int currentPage;
    private int pageCount;

    /**
     * Read from the "fromSplash" intent extra, defaulting to false. It decides which of the two
     * layouts is visible.
     */
    private boolean fromSplash;

    private LinearLayout normalLayout, splashLayout;

    /**
     * Read without a null check by the LOGIN_SUCCESS branch and by the ERROR_DIALOG builder, so it
     * must be assigned before either of them runs.
     */
    public HashMap<String, Object> userInfo;
    Handler handler;
    /**
     * requesting blocks a second login while one is pending and is cleared on success or failure.
     * destroyed makes handleMessage ignore late messages.
     */
    boolean requesting, destroyed;

    /**
     * Counts loadAppList calls since the last successful login. The comment in loadAppList
     * describes how it cycles.
     */
    private int retryCount = 0;

    @Override
    protected void onDestroy() {
        // Set before the base teardown so that any message still queued for the handler is
        // dropped.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.teach_users);

        // Created on the thread that runs onCreate, so handleMessage runs on the UI thread even
        // when messages are posted from the login thread.
        handler = new Handler(this);

        // Must come before the tariff text and the fromSplash branch below, because it loads
        // preferences and fromSplash.
        initViews();

        normalLayout = (LinearLayout) findViewById(R.id.layout_teach_users_normal);
        splashLayout = (LinearLayout) findViewById(R.id.layout_teach_users_splash);

        TextView vRate = (TextView) findViewById(R.id.txtv_feerate);

        // If the "tariff" key is absent, global_string_0 is shown in its place.
        vRate.setText(getString(
                R.string.teach_user_notice,
                preferences.getString("tariff",
                        getResources().getString(R.string.global_string_0))));

        if (fromSplash) {
            normalLayout.setVisibility(View.GONE);
            splashLayout.setVisibility(View.VISIBLE);

            Button btnClose = (Button) findViewById(R.id.btn_return);
            btnClose.setOnClickListener(new TeachUsersCloseListener(this));

            Button btnTry = (Button) findViewById(R.id.teach_see);
            btnTry.setOnClickListener(new TeachUsersTryClickListener(this));

        } else {
            normalLayout.setVisibility(View.VISIBLE);
            splashLayout.setVisibility(View.GONE);
            normalLayout.setOnClickListener(new TeachUsersCloseClickListener(
                    this));
        }
    }

    /**
     * 检查网络后在后台线程开始登录
     */
    static void startDemoLogin(TeachUsersActivity activity) {
        // With no network, the activity shows SHOW_DIALOG, which onCreateDialog hands to the base
        // class.
        if (!Utils.isNetworkAvailable(activity)) {
            activity.showDialog(SHOW_DIALOG);
        } else if (!activity.requesting) {
            activity.requesting = true;
            Utils.showProgress(activity, activity.getString(R.string.login_loading));
            new Thread(new TeachUsersPollingRunnable(activity)).start();
        }
    }

    private void initViews() {
        fromSplash = getIntent().getBooleanExtra("fromSplash", false);

        preferences = getSharedPreferences("qianfang.register",
                Context.MODE_PRIVATE);

        scrollLayout = (ScrollLayout) findViewById(R.id.Tutorials);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.LinearLayoutGuideTips);

        // 获取容器内View对象的数量。
        pageCount = scrollLayout.getChildCount();
        // The loop below assumes the LinearLayoutGuideTips container has at least pageCount
        // children and that each of them is a TextView.
        indicators = new TextView[pageCount];

        // 将索引下面的点，放入一个数组中。
        for (int i = 0; i < indicators.length; i++) {
            indicators[i] = (TextView) linearLayout.getChildAt(i);
            indicators[i].setOnClickListener(this);
            // Indicators and pages get the same Integer index tags, so a single onClick can serve
            // both.
            indicators[i].setTag(Integer.valueOf(i));
        }

        // 初始化当前界面
        currentPage = 0;
        // Marks indicator 0 as selected to match currentPage.
        updateIndicators();

        // 添加监听器
        scrollLayout.setScreenChangeListener(this);

        // Each page view is tagged with its own index, so tapping a page advances to the next one.
        for (int i = 0; i < scrollLayout.getChildCount(); i++) {
            View v = scrollLayout.getChildAt(i);
            v.setTag(i);
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Moves to the page after the tapped one. For example, with four pages, a tap on index 1
        // selects page 2, while a tap on index 3 asks for page 4, which selectPage rejects, so the
        // indicator stays on page 3.
        int pos = (Integer) v.getTag();
        selectPage(pos + 1);
        scrollLayout.snapToScreen(pos + 1);
    }

    /**
     * 选择页面
     */
    private void selectPage(int pos) {
        // Rejects indexes outside 0 to pageCount-1 and leaves the indicator as it is.
        if (pos < 0 || pos > pageCount - 1)
            return;
        // Skips the redraw when the page has not changed.
        if (currentPage == pos)
            return;
        currentPage = pos;
        updateIndicators();
    }

    /**
     * 更新页面指示器的选中状态
     */
    private void updateIndicators() {
        for (int i = 0; i < indicators.length; i++) {
            TextView vIndicator = indicators[i];
            if (currentPage == i) {
                vIndicator.setSelected(true);
            } else {
                vIndicator.setSelected(false);
            }
        }
    }

    @Override
    public final void onStatus(int what) {
        // Called through the screen-change listener registered on scrollLayout. The value is
        // treated as a page index.
        selectPage(what);
    }

    @SuppressLint("HandlerLeak")
    public final void loadAppList() {
        // Counts calls since the last login. Calls 1 to 3 queue a request. Call 4 only resets the
        // counter to 0, so call 5 queues a request again. Errors while building the request are
        // swallowed.
        retryCount++;
        if (retryCount <= 3) {
            try {
                // The request carries platform "1" and the app version from the data engine.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("platform", "1");
                params.put("appver", BaseApplication.dataEngine.getAppVersion());

                // The ConfigHandler wraps a TeachUsersHandler and is passed as both handler
                // arguments of the ApiRequest.
                ConfigHandler handler = new ConfigHandler(this,
                        new TeachUsersHandler(this));

                ApiRequest apiRequest = new ApiRequest(0,
                        params, AppConfig.apiBaseUrl + "/app/v2/applist",
                        handler, handler);
                // This only queues the request. Any exception thrown while building it is
                // swallowed by the empty catch.
                engine.addToQueue(apiRequest);
            } catch (Exception e) {
            }
        } else {
            retryCount = 0;
        }
    }

    /**
     * GET_DEVICE_ID, GET_KEY, AUTOLOGIN_FAIL, LOGIN_FAIL, LOGIN_SUCCESS and 0 are message codes
     * for handleMessage. SHOW_DIALOG and ERROR_DIALOG are dialog ids used with showDialog and
     * onCreateDialog.
     */
    final private static int GET_DEVICE_ID = 6;
    final private static int GET_KEY = 7;
    final private static int SHOW_DIALOG = 1;
    final private static int AUTOLOGIN_FAIL = 9;
    final private static int LOGIN_FAIL = 3;
    final private static int LOGIN_SUCCESS = 8;
    final private static int ERROR_DIALOG = 4;

    /**
     * The same constant serves as both user name and password in the login request and in the
     * stored session.
     */
    final private static String NO_USERNAME = "13000000000";
    final private static String NO_PASSWORD = "13000000000";

    private ResultCallback autoLoginCallback = new TeachUsersDataCallback(this);

    private LogCallback loginResultCallback = new TeachUsersResultCallback(this);

    @Override
    public boolean handleMessage(Message msg) {

        // Skips all session and UI work once the activity is destroyed.
        if (destroyed)
            return false;

        switch (msg.what) {

        case GET_DEVICE_ID:
            HashMap<String, String> udid = new HashMap<String, String>();

            udid.put("userName", NO_USERNAME);
            udid.put("password", NO_PASSWORD);
            // Passes the handler so the login result can be posted back here, and passes
            // loginResultCallback to receive it.
            BaseApplication.instance.startRequest(this, handler, udid,
                    loginResultCallback);
            break;
        case GET_KEY:
            BaseApplication.instance.startQueryTask(this, autoLoginCallback, handler);
            break;
        case LOGIN_SUCCESS:
            requesting = false;
            // Closes the progress dialog opened in startDemoLogin.
            Utils.progressDialog.dismiss();

            BaseApplication.instance.userSession.setLoggedIn(true);

            // userID and userCode are cast directly. groupid is only stored when present, and
            // mchntnm falls back to an empty merchant name.
            String userId = (String) userInfo
                    .get("userID");
            String smscode = (userInfo.get("groupid") != null) ? (String) userInfo
                    .get("groupid") : null;
            String userCode = (String) userInfo
                    .get("userCode");

            BaseApplication.instance.userSession.setUserId(userId);
            BaseApplication.instance.userSession.setUserName(NO_USERNAME);
            BaseApplication.instance.userSession.setPassword(NO_PASSWORD);
            BaseApplication.instance.userSession.setUserCode(userCode);
            if (smscode != null) {
                BaseApplication.instance.userSession.setGroupId(smscode);
            }

            String cashierName = "";
            if (userInfo.get("mchntnm") != null) {
                cashierName = (String) userInfo
                        .get("mchntnm");
            }

            BaseApplication.instance.userSession.setMerchantName(cashierName);

            BaseApplication app = BaseApplication.instance;
            BaseApplication.instance.markInitialized();
            String easycommkey = BaseApplication.dataEngine
                    .getUserAccount();

            // The session user name was just set to NO_USERNAME. If it differs from the stored
            // account, "tck" is cleared and AppConfig.zeroKey is replaced with a new eight-byte
            // array.
            if (!app.userSession.getUserName().equals(easycommkey)) {
                BaseApplication.dataEngine.putString("tck", "");
                AppConfig.zeroKey = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
            }

            BaseApplication.loginRequired = false;

            // Only queues the app-list request; the main screen is started without waiting for the
            // reply. Each login starts a fresh count of attempts.
            retryCount = 0;
            loadAppList();

            Intent intent = new Intent();
            // The session is started before QfMainActivity launches.
            BaseApplication.instance.startSession();
            intent.setClass(this, QfMainActivity.class);
            startActivity(intent);
            break;
        // Both failure branches do the same steps. The cached dialogs are removed so that
        // ERROR_DIALOG is rebuilt from the current userInfo instead of reusing an older message.
        case AUTOLOGIN_FAIL:
            Utils.progressDialog.dismiss();
            requesting = false;
            removeDialog(ERROR_DIALOG);
            removeDialog(SHOW_DIALOG);
            showDialog(ERROR_DIALOG);
            break;
        case LOGIN_FAIL:
            requesting = false;
            Utils.progressDialog.dismiss();
            removeDialog(ERROR_DIALOG);
            removeDialog(SHOW_DIALOG);
            showDialog(ERROR_DIALOG);
            break;
        // Code 0 is turned into GET_DEVICE_ID, which starts the login request.
        case 0:
            handler.sendEmptyMessage(GET_DEVICE_ID);
            break;
        default:
            break;
        }
        // Every path returns false.
        return false;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {

        case ERROR_DIALOG:
            String errorinfo = null;

            // A non-empty "resperr" is shown as it is. Otherwise "respCode" is mapped through
            // getErrorMessage. For example, resperr "" with respCode "X" shows
            // getErrorMessage("X").
            if ((userInfo.get("resperr") != null)
                    && (!userInfo.get("resperr")
                            .equals(""))) {
                errorinfo = (String) userInfo
                        .get("resperr");
            } else if (userInfo.get("respCode") != null) {
                String errCode = (String) userInfo
                        .get("respCode");

                errorinfo = BaseApplication.instance.getErrorMessage(errCode);
            } else {
                // When neither key is present, the base class builds dialog 2 instead.
                return super.onCreateDialog(2);
            }

            dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.global_string_28)
                    .setMessage(errorinfo)
                    .setPositiveButton(R.string.global_confirmb,
                            new TeachUsersDialogDismissListener(this)).create();
            break;
        case SHOW_DIALOG:
            return super.onCreateDialog(SHOW_DIALOG);
        default:
            break;
        }

        return dialog;
    }

}
