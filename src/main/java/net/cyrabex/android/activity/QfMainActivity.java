/*
 * Hosts the four-tab main screen as an ActivityGroup, embedding the window of each tab's
 * sub-activity in one content layout, and drives login and sync with the server. Progress lives in
 * the loginState and userState integers. loginIfNeeded and syncIfNeeded start background query
 * tasks through BaseApplication, which report back through the callback fields and the handler.
 * The handler receives numbered messages posted from across the class. A ConnectionChangeReceiver
 * registered in onCreate feeds onNetworkChanged, and onResume retries login or sync when the
 * network is up. Start-up also checks pending and unfinished trades, a time-limited notice and a
 * trade badge kept in the "Data" preferences, and dialogs 6 to 9 explain login errors from
 * loginResult or errorResult.
 */
package net.cyrabex.android.activity;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.cyrabex.android.R;
import net.cyrabex.android.SplashActivity;
import net.cyrabex.android.apis.json.ConfigHandler;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.engine.core.RequestManager;
import net.cyrabex.android.function.account.activity.AccountActivityV2;
import net.cyrabex.android.util.DesUtil;
import net.cyrabex.android.util.LogCallback;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.ResultCallback;
import net.cyrabex.android.util.Utils;

import org.json.JSONObject;

/**
 * 主页面,初始化四个tab按钮及登录过程的动画
 */
@SuppressLint("HandlerLeak")
public class QfMainActivity extends ActivityGroup {
    // 登录状态: 1 登录中, 2 已登录
    int loginState;
    // 同步状态: 1 同步中
    int userState;

    // 最后同步的时间
    long lastSyncTime;

    boolean isPendingRefresh, isPendingUpdate;

    /**
     * Status strip shared by the loading and failure states: updateLoadingView shows it with a
     * spinner and no click action, while showLoginFailed and showSyncFailed show it without a
     * spinner and make it clickable for retry.
     */
    LinearLayout retryLayout;
    TextView statusText;
    ProgressBar progressBar;
    /**
     * Guards startSwipeOperate: it is set true before the worker thread starts and is never
     * cleared in this class.
     */
    boolean isSubmitting;
    /**
     * Set at the very start of onDestroy, before super.onDestroy runs.
     */
    boolean destroyed = false;

    // 首页收款
    private View acquiringView;
    // 交易列表控件
    private View tradeListView;
    // 我的钱包控件
    private View accountView;
    private View appMainView;

    private ImageButton acquiringButton;
    private ImageButton tradeListButton;
    private ImageButton toolButton;
    private ImageButton accountButton;

    private View punchTab;
    private View tradeListTab;
    private View merchantTab;
    private View toolTab;

    // 登录所需的参数
    public HashMap<String, String> loginParams;
    /**
     * Server reply to the login request; saveLoginInfo and dialogs 8 and 9 read it without a null
     * check, so it must be filled before they run.
     */
    public HashMap<String, Object> loginResult;

    private LinearLayout contentLayout;

    /**
     * Shared request queue taken from RequestManager.getInstance and initialised with the
     * application context in onCreate; loadAppList adds requests to it.
     */
    public RequestManager engine;

    private ConnectionChangeReceiver connectionReceiver;

    /**
     * The "Data" preferences that hold today's trade count and its read flag; onCreate assigns it,
     * and hideTradeBadge fetches it again if it is still null.
     */
    private SharedPreferences prefs;

    /**
     * Error reply that only dialog 6 reads.
     */
    public HashMap<String, Object> errorResult;

    /**
     * 显示通知
     */
    private void showImportNotice(String text) {
        // A null text leaves the notice hidden; otherwise the close button gets a fresh listener
        // each time.
        if (text != null) {
            findViewById(R.id.import_notice).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.notice_text)).setText(text);
            findViewById(R.id.notice_close).setOnClickListener(new ImportNotifyClickListener(this));
        }
    }

    /**
     * 依据登录的状态，重新登录
     */
    void loginIfNeeded(boolean showLoading) {
        // State 2 means already logged in, so nothing happens. State 1 means a login task is
        // running, so only the loading message is posted and no second task starts. States 3 and 5
        // also block a new login, and any other value, such as the initial 0, marks the login as
        // running and starts it.
        if (loginState != 2) {
            if (loginState == 1) {
                if (showLoading) {
                    handler.sendEmptyMessage(16);
                }
            } else if (loginState != 3 && loginState != 5) {
                loginState = 1;
                if (showLoading) {
                    handler.sendEmptyMessage(16);
                }
                // The task reports to loginCallback and posts to handler.
                BaseApplication.instance.startQueryTask(this, loginCallback, handler);
            }
        }
    }

    /**
     * 与服务器同步信息
     */
    void syncIfNeeded(boolean showLoading) {
        // Uses the same scheme as loginIfNeeded but for userState. It does not look at loginState,
        // so callers check login first, as onActivityResult and onResume do.
        if (userState == 1) {
            if (showLoading) {
                handler.sendEmptyMessage(16);
            }
        } else if (userState != 3
                   && userState != 5) {
            userState = 1;
            if (showLoading) {
                handler.sendEmptyMessage(16);
            }
            BaseApplication.instance.startQueryTask(this, syncCallback, handler);
            // Recorded when the task starts, not when it finishes.
            lastSyncTime = System.currentTimeMillis();
        }
    }

    /**
     * 网络状态变化时，可用则重新登录
     */
    void onNetworkChanged(boolean connected) {
        if (connected) {
            // Being back online retries login without the loading message; a running or finished
            // login makes loginIfNeeded do nothing.
            handler.sendEmptyMessage(10);
            loginIfNeeded(false);
        } else {
            handler.sendEmptyMessage(9);
        }
    }

    /**
     * 使用保存的账号密码登录
     */
    final void loginWithSavedAccount() {
        String userCode = BaseApplication.dataEngine.getUserCode();
        String userName = BaseApplication.dataEngine.getUserAccount();
        String password = BaseApplication.dataEngine.getPwd();
        // All three saved values must be present: a blank user code, a user account of "0" or an
        // empty password means no request is sent.
        if (userCode != null && !userCode.trim().equals("") && userName != null && !userName.equals("0")
                && password != null && !password.equals("")) {
            // replace with the real key
            byte[] key = {0, 0, 0, 0, 0, 0, 0, 0};
            // The stored password is hex text; it is turned back into bytes and decrypted with
            // DesUtil before use.
            String plainPassword = new String(DesUtil.decrypt(key, Utils.hexToBytes(password)));
            // A new map replaces any earlier one; saveLoginInfo later reads userName and password
            // back from it.
            loginParams = new HashMap<String, String>();
            loginParams.put("userName", userName);
            loginParams.put("password", plainPassword);
            // The reply goes to apiCallback.
            BaseApplication.instance.startRequest(this, handler, loginParams, apiCallback);
        }
    }

    static void registerDevice() {
        String deviceToken = BaseApplication.dataEngine.getDeviceToken();
        String accountId = BaseApplication.dataEngine.getAccountId();
        // Registration is skipped when the device token is empty or the account id is "0".
        if (!deviceToken.equals("") && !accountId.equals("0")) {
            BaseApplication.registerDevice(accountId, deviceToken);
        }
    }

    /**
     * 显示登录失败，点击重试
     */
    final void showLoginFailed() {
        retryLayout.setVisibility(View.VISIBLE);
        statusText.setText(getString(R.string.login_failed));
        progressBar.setVisibility(View.GONE);
        // Tapping the failed strip runs MainCheckNetworkClickListener, with a new instance created
        // each time this is shown.
        retryLayout.setOnClickListener(new MainCheckNetworkClickListener(this));
    }

    final void hideLoadingView() {
        // INVISIBLE keeps the strip's space in the layout, unlike GONE.
        retryLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示登录动画
     */
    final void updateLoadingView()
    {
        // The strip shows loading in two cases: logged in with a sync running (userState 1), or a
        // login running (loginState 1). In any other state the strip is left as it is.
        if (loginState == 2) {
            if (userState == 1) {
                retryLayout.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.loading_transactions));
                progressBar.setVisibility(View.VISIBLE);
                // Clearing the listener stops taps on the strip from retrying while work is in
                // progress.
                retryLayout.setOnClickListener(null);
            }
        } else if (loginState == 1) {
            retryLayout.setVisibility(View.VISIBLE);
            statusText.setText(getString(R.string.loading_transactions));
            progressBar.setVisibility(View.VISIBLE);
            retryLayout.setOnClickListener(null);
        }
    }

    /**
     * 保存登录返回的用户信息
     */
    final void saveLoginInfo() {
        // Requires both loginResult and loginParams. User name and password come from the request;
        // the rest comes from the reply.
        BaseApplication.instance.userSession.setUserId((String) loginResult.get("userID"));
        BaseApplication.instance.userSession.setUserName(loginParams.get("userName"));
        BaseApplication.instance.userSession.setPassword(loginParams.get("password"));
        String userCode = (String) loginResult.get("userCode");
        BaseApplication.instance.userSession.setUserCode(userCode);
        String groupId;
        // A missing groupid keeps whatever group id the session already had.
        if (loginResult.get("groupid") != null) {
            groupId = (String) loginResult.get("groupid");
        } else {
            groupId = null;
        }
        if (groupId != null) {
            BaseApplication.instance.userSession.setGroupId(groupId);
        }
        // A missing merchant name is stored as an empty string.
        String merchantName = loginResult.get("mchntnm") != null ? (String) loginResult.get("mchntnm") : "";
        BaseApplication.instance.userSession.setMerchantName(merchantName);
        BaseApplication.instance.userSession.setExpired(false);
        String needUpdate;
        if (loginResult.get("need_update") != null) {
            needUpdate = loginResult.get("need_update").toString();
        } else {
            needUpdate = null;
        }
        // need_update is compared as text, so a reply of 1 or "1" both mark the app out of date;
        // this method never sets upToDate back to true.
        if (needUpdate != null && needUpdate.equals("1")) {
            BaseApplication.upToDate = false;
        }
        // terminalIds changes only when the reply carries terminalids.
        if (loginResult.get("terminalids") != null) {
            BaseApplication.terminalIds = (String) loginResult.get("terminalids");
        }
    }

    /**
     * 在有效期内显示未读的通知
     */
    final void checkImportNotice()
    {
        // The contact info record carries the notice: its name is the notice id, its phone the
        // text, its email the start and its company the end of the display window.
        if (BaseApplication.contactInfo != null) {
            String id = BaseApplication.contactInfo.getName();
            String text = BaseApplication.contactInfo.getPhone();
            String from = BaseApplication.contactInfo.getEmail();
            String to = BaseApplication.contactInfo.getCompany();
            // The saved read state has the shape "id:<id>,...read:<value>"; an empty string means
            // no notice has been recorded yet.
            String key = BaseApplication.dataEngine.getString(
                "import_notify", "");
            String datetime = Utils.getServerDateTime();
            // Times are compared as strings, so the bounds must use the same format as the server
            // date-time; both ends are exclusive.
            if (datetime.compareTo(from) > 0 && datetime.compareTo(to) < 0) {
                if (!key.equals("")) {
                    // Takes the text between "id:" and the first comma. For "id:7,read:true", temp
                    // is "7" and read is "true", so notice 7 stays hidden; "read:false" or a
                    // different id shows it.
                    String temp = key.substring(key.indexOf("id:") + 3,
                        key.indexOf(","));
                    String read = key.substring(key.indexOf("read:") + 5);
                    if (id.equals(temp)) {
                        if (!read.equals("true")) {
                            showImportNotice(text);
                        }
                        return;
                    } else {
                        showImportNotice(text);
                    }
                } else {
                    showImportNotice(text);
                }
            }
        }
    }

    /**
     * 检查还没有未上传的交易，有的话给出提示
     */
    final void checkPendingTrades()
    {
        // Pending uploads, or a last payment result with code 1, post message 21 at once;
        // otherwise message 25 follows after one second.
        if (BaseApplication.instance.getPendingTradeCount() > 0) {
            handler.sendEmptyMessage(21);
        } else if (BaseApplication.payResult != null
                   && BaseApplication.payResult.getCode() == 1) {
            handler.sendEmptyMessage(21);
        } else {
            handler.sendEmptyMessageDelayed(25, 1000L);
        }
    }

    /**
     * 检查是否有交易还没完成
     */
    final void checkExceptionTrade()
    {
        try {
            String exceptionTrade = BaseApplication.dataEngine
                .getString("current_tradeinfo", "");

            // The stored trade is a JSON object, and it is ignored unless it has both txdtm and
            // clisn. Any parse error is caught below and the check is dropped.
            if ((exceptionTrade != null) && (!exceptionTrade.equals(""))) {
                JSONObject edata = new JSONObject(exceptionTrade);
                if (edata.has("txdtm") && edata.has("clisn")) {
                    String sndTime = edata.getString("txdtm");
                    SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");

                    Date sndDate = sdf.parse(sndTime);

                    // timeOffset is multiplied by 1000, so it is in seconds; an offset of 30 moves
                    // the local clock back 30000 ms before the comparison.
                    long nowTime = System.currentTimeMillis()
                                   - BaseApplication.instance.timeOffset * 1000L;

                    long gatTime = nowTime - sndDate.getTime();

                    // Only a trade sent within the last hour (3600000 ms) opens the handling
                    // screen; a timestamp ahead of the clock gives a negative gap and also passes.
                    // isUpdating blocks a second screen, since onResume repeats this check.
                    if (gatTime <= (1000L * 60 * 60) && !AppConfig.isUpdating) {
                        QfLog
                            .logError("打开界面");
                        // Set before startActivity and not cleared here, so later checks skip
                        // until something else resets it.
                        AppConfig.isUpdating = true;
                        Intent intent = new Intent(QfMainActivity.this,
                            DealExceptionTradeActivity.class);
                        intent.putExtra("txdtm", edata.getString("txdtm"));
                        intent.putExtra("txamt", edata.getString("txamt"));
                        intent.putExtra("clisn", edata.getString("clisn"));
                        startActivity(intent);
                    }
                }

            }

        } catch (Exception e) {
        }
    }

    /**
     * 显示同步失败，点击重试
     */
    final void showSyncFailed() {
        retryLayout.setVisibility(View.VISIBLE);
        statusText.setText(getString(R.string.sync_failed));
        progressBar.setVisibility(View.GONE);
        retryLayout.setOnClickListener(new MainCheckNetworkClickListener(this));
    }

    /**
     * apiCallback handles the saved-account login request, loginCallback the login query task and
     * syncCallback the sync query task.
     */
    LogCallback apiCallback = new MainApiCallback(this);

    private ResultCallback loginCallback = new QfMainUpdateCallback(this);

    private ResultCallback syncCallback = new MainUpdateCallback(this);

    public final void loadAppList()
    {
        // retryCount counts calls: calls one to three send a request, the fourth resets the
        // counter to 0 and sends nothing, and the fifth starts over at 1.
        retryCount++;
        if (retryCount > 3)
        {
            retryCount = 0;
            return;
        }

        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("platform", "1");
            params.put("appver", BaseApplication.dataEngine.getAppVersion());

            // The same ConfigHandler is passed as both listener arguments of ApiRequest, and it
            // hands the reply to AppMainHandler.
            ConfigHandler appmainHandler = new ConfigHandler(this, new AppMainHandler(this));
            ApiRequest appRequest = new ApiRequest(0, params,
            AppConfig.apiBaseUrl + "/app/v2/applist",
                appmainHandler, appmainHandler);

           // Errors while building or queueing the request are caught, but the call has already
           // counted toward retryCount.
           engine.addToQueue(appRequest);

        } catch (Exception e) {
        }
    }

    int retryCount = 0;

    /**
     * 实现4个tab之间的切换
     * */
    public final void selectTab(int tab) {
        // Shows the page for the chosen tab and gives only that tab's button the pressed drawable.
        // Tab numbers 0 to 3 map to acquiring, trade list, account and tools; any other number
        // changes no view here.
        switch (tab) {
            case 0:
                acquiringView.setVisibility(View.VISIBLE);
                tradeListView.setVisibility(View.INVISIBLE);
                accountView.setVisibility(View.INVISIBLE);
                appMainView.setVisibility(View.INVISIBLE);
                acquiringButton
                    .setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_manageritem_acquiring_down));
                tradeListButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_manageritem_tradelist));
                accountButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_manageritem_account));
                toolButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_manageritem_tools));

                break;
            case 1:
                acquiringView.setVisibility(View.INVISIBLE);
                tradeListView.setVisibility(View.VISIBLE);
                accountView.setVisibility(View.INVISIBLE);
                appMainView.setVisibility(View.INVISIBLE);
                acquiringButton
                    .setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_manageritem_acquiring));
                tradeListButton
                    .setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_manageritem_tradelist_down));
                accountButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_manageritem_account));
                toolButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_manageritem_tools));

                break;
            case 2:
                acquiringView.setVisibility(View.INVISIBLE);
                tradeListView.setVisibility(View.INVISIBLE);
                accountView.setVisibility(View.VISIBLE);
                appMainView.setVisibility(View.INVISIBLE);
                acquiringButton
                    .setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_manageritem_acquiring));
                tradeListButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_manageritem_tradelist));
                accountButton
                    .setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_manageritem_account_down));
                toolButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_manageritem_tools));

                break;

            case 3:
                acquiringView.setVisibility(View.INVISIBLE);
                tradeListView.setVisibility(View.INVISIBLE);
                accountView.setVisibility(View.INVISIBLE);
                appMainView.setVisibility(View.VISIBLE);
                acquiringButton
                    .setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_manageritem_acquiring));
                tradeListButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_manageritem_tradelist));
                accountButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_manageritem_account));
                toolButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_manageritem_tools_down));

                break;

            default:
                break;
        }

        // Clearing first means only the newly started sub-activity's window stays in the content
        // area.
        contentLayout.removeAllViews();

        Intent intent = null;
        String id = "";
        // The local activity ids do not follow the tab numbers: tab 1 uses subActivity3 and tab 2
        // uses subActivity2.
        switch (tab) {
            case 0:
                id = "subActivity1";
                intent = new Intent(this, AcquiringActivity.class);
                break;
            case 1:
                id = "subActivity3";
                intent = new Intent(this, TradeListActivityV2.class);
                break;
            case 2:
                // Records globally that the account tab was opened.
                BaseApplication.accountTabSelected = true;
                id = "subActivity2";
                intent = new Intent(this, AccountActivityV2.class);
                break;
            case 3:
                // Opening the tools tab also requests the app list, so it counts toward
                // retryCount.
                loadAppList();
                id = "subActivity4";
                intent = new Intent(this, AppMainActivity.class);
                break;
            default:
                break;
        }

        // The LocalActivityManager starts or brings up the sub-activity under this id, and its
        // decor view fills the content layout.
        Window window = getLocalActivityManager().startActivity(id, intent);
        contentLayout.addView(window.getDecorView(), new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    }

    // 使用Handler，在内存对象中实现对象之间的通信
    Handler handler = new QfMainHandler(this);

    @SuppressLint("HandlerLeak")
    Handler importHandler = new ImportResultHandler(this);

    public final void startSwipeOperate(Handler swipeHandler,
                                        int what) {
        // While isSubmitting is true, further calls do nothing; the work runs on a new thread and
        // reports to swipeHandler with what.
        if (!isSubmitting) {
            isSubmitting = true;
            new Thread(new SwipeOperateRunnable(this, swipeHandler, what)).start();
        }
    }

    public final void hideTradeBadge()
    {
        if (prefs == null)
        {
            prefs = getSharedPreferences("Data", MODE_PRIVATE);
        }

        // Today's trades are marked as read only when a count is saved and not yet marked; the
        // badge is hidden in every case.
        String todayTrades = prefs.getString("todayTradesCount", "");
        boolean clicked = prefs.getBoolean("isAlreadReadTradeList", false);

        if (!todayTrades.equals("") && !clicked)
        {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isAlreadReadTradeList", true);
            editor.commit();
        }

        ((TextView) findViewById(R.id.badage_trans)).setVisibility(View.INVISIBLE);
    }

    public final void onBadgeCount(int count)
    {
        // A zero or negative count posts nothing, and the badge is not hidden here.
        if (count > 0) {
            handler.sendEmptyMessage(21);
        }
    }

    public final void showTradeBadge()
    {
        // Relies on prefs set in onCreate. The saved count is split on ";" and the second field is
        // shown, so "x;5" shows 5; an empty or "0" field leaves the badge hidden.
        boolean clicked = prefs.getBoolean("isAlreadReadTradeList", false);

        if (!clicked)
        {

            String todayTrades = prefs.getString("todayTradesCount", "");

            if (!todayTrades.equals(""))
            {

                String trades = todayTrades.split(";")[1];

                if (trades != null && !trades.equals("") && !trades.equals("0"))
                {
                    TextView view = ((TextView) findViewById(R.id.badage_trans));

                    view.setVisibility(View.VISIBLE);

                    view.setText(trades);
                }
            }
        }
    }

    public final void sendRefresh() {
        this.handler.sendEmptyMessage(22);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent resultIntent) {

        // Request code 1 with RESULT_OK resumes the stalled work with loading feedback: a sync
        // when logged in, otherwise a login.
        if (requestCode == 1 && resultCode == RESULT_OK) {

            updateLoadingView();

            if (loginState == 2) {
                syncIfNeeded(true);
            } else {
                loginIfNeeded(true);
            }
        }
        super.onActivityResult(requestCode, resultCode, resultIntent);
    }

    /**
     * 在主界面主要是实现4个tab的监听事件,及各tab控件的初始化
     * */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // On the first start of the app, session, services and error codes are set up once,
        // guarded by the application's initialized mark.
        if (!BaseApplication.instance.isInitialized())
        {
            QfLog.logError("applicationInitOperate");
            MobclickAgent.updateOnlineConfig(this);
            BaseApplication.instance.resetSession();
            BaseApplication.instance.initServices();
            BaseApplication.instance.markInitialized();
            String errorCodes = BaseApplication.instance.readAsset("errcode.json");
            BaseApplication.instance.loadErrorCodes(errorCodes);

            // 没有保存的账号时回到启动页
            String userCode = BaseApplication.dataEngine.getUserCode();
            String userName = BaseApplication.dataEngine.getUserAccount();
            String password = BaseApplication.dataEngine.getPwd();
            // Without a complete saved account the splash screen opens; finish does not return, so
            // the rest of onCreate still runs.
            if (!(userCode != null && !userCode.trim().equals("") && userName != null && !userName.equals("0")
                    && password != null && !password.equals(""))) {
                startActivity(new Intent(this, SplashActivity.class));
                finish();
            }
        }

        setContentView(R.layout.main_activity_layout);
        // Static reference that onDestroy clears again.
        BaseApplication.mainActivity = this;

        engine = RequestManager.getInstance();
        engine.init(getApplicationContext());

        acquiringView = findViewById(R.id.acquire);
        tradeListView = findViewById(R.id.tradeList);
        accountView = findViewById(R.id.account);
        appMainView = findViewById(R.id.appMain);

        acquiringButton = ((ImageButton) findViewById(R.id.img_tab_punch));
        tradeListButton = ((ImageButton) findViewById(R.id.img_tab_tradelist));
        accountButton = ((ImageButton) findViewById(R.id.img_tab_account));
        toolButton = ((ImageButton) findViewById(R.id.img_tab_tools));

        contentLayout = (LinearLayout) findViewById(R.id.content_layout);

        View menu = getWindow().findViewById(R.id.main_menu);
        punchTab = menu.findViewById(R.id.tab_acquiring);
        tradeListTab = menu.findViewById(R.id.tab_tradelist);
        merchantTab = menu.findViewById(R.id.tab_merchant);
        toolTab = menu.findViewById(R.id.tab_tools);

        merchantTab.setOnClickListener(new MerchantTabClickListener(this));

        tradeListTab.setOnClickListener(new TradeListTabClickListener(this));
        punchTab.setOnClickListener(new PunchTabClickListener(this));
        toolTab.setOnClickListener(new ToolTabClickListener(this));

        // The first tab is shown before the status strip views below are looked up.
        selectTab(0);

        retryLayout = (LinearLayout) findViewById(R.id.loading_failed);
        statusText = ((TextView) findViewById(R.id.loading_failed_message));
        progressBar = (ProgressBar) findViewById(R.id.loading_progress);

        prefs = getSharedPreferences("Data", MODE_PRIVATE);

        // When the application has been initialised, the user is treated as logged in (loginState
        // 2) without a new login, and the start-up checks run; messages 23, 24 and 26 follow one
        // second later.
        if (!BaseApplication.uninitialized) {
            lastSyncTime = System.currentTimeMillis();
            loginState = 2;
            handler.sendEmptyMessageDelayed(23, 1000L);
            handler.sendEmptyMessageDelayed(24, 1000L);
            checkPendingTrades();
            checkImportNotice();

            checkExceptionTrade();

            FeedbackAgent agent = new FeedbackAgent(this);
            agent.sync();

            showTradeBadge();
           
           handler.sendEmptyMessageDelayed(26, 1000L);

        } else {
            Log.i("没有经过初始化方法就到了首页", "" + BaseApplication.uninitialized);
        }

        // Registered last and unregistered in onDestroy; from here on, connectivity changes reach
        // onNetworkChanged.
        connectionReceiver = new ConnectionChangeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectionReceiver, intentFilter);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Ids 8 and 9 read loginResult and id 6 reads errorResult, so those must be filled first;
        // any other id returns null.
        Dialog dialog = null;
        switch (id) {
            case 8:
                // The message is chosen in order: a non-empty resperr, else the text for respCode,
                // else a connection error.
                dialog = new AlertDialog.Builder(QfMainActivity.this)
                    .setTitle(R.string.title_alter)
                    .setMessage(
                        (loginResult.get("resperr") != null)
                        && !loginResult.get("resperr").equals("") ? (String) loginResult
                            .get("resperr") : ((loginResult.get("respCode") != null) ? BaseApplication.instance
                            .getErrorMessage((String) loginResult
                                .get("respCode")) : getString(R.string.error_connection)))
                    .setPositiveButton(R.string.btn_ok,
                        new QfMainLoginClickListener(this)).setOnCancelListener(
                        new QfMainCancelListener(this)).create();

                break;
            case 7:

                dialog = new AlertDialog.Builder(QfMainActivity.this)
                    .setTitle(R.string.title_alter)
                    .setMessage(
                        BaseApplication.instance.getErrorMessage("usercd_default"))
                    .setPositiveButton(R.string.btn_ok,
                        new QfMainLoginClickListenerTwo(this)).setOnCancelListener(
                        new QfMainCancelListenerTwo(this)).create();

                break;

            case 9:

                // Falls back to the error text for code 1116 when resperr is missing or empty.
                String result = ((loginResult.get("resperr") != null)
                                 && !loginResult.get("resperr")
                                     .equals("") ? (String) loginResult
                    .get("resperr")
                    : BaseApplication.instance.getErrorMessage("1116"));

                dialog = new AlertDialog.Builder(QfMainActivity.this)
                    .setTitle(R.string.title_alter).setMessage(result)
                    .setPositiveButton(R.string.btn_ok,
                        new QfMainDismissClickListener(this))
                    .setOnCancelListener(new QfMainCancelListenerThree(this)).create();
                break;
            case 6:
                String resperr;
                // Same order as dialog 8 but read from errorResult, with a login-failed text as
                // the last fallback.
                if (errorResult.get("resperr") != null
                    && !errorResult.get("resperr").equals("")) {
                    resperr = (String) errorResult.get("resperr");
                } else if (errorResult.get("respCode") != null) {
                    String respCode = (String) errorResult.get("respCode");
                    resperr = BaseApplication.instance.getErrorMessage(respCode);
                } else {
                    resperr = getString(R.string.error_login_failed);
                }

                dialog = new AlertDialog.Builder(QfMainActivity.this)
                    .setTitle(R.string.title_alter).setMessage(resperr)
                    .setPositiveButton(R.string.btn_ok,
                        new QfMainDismissClickListenerTwo(this)).setOnCancelListener(
                        new QfMainCancelListenerFour(this)).create();
                break;

            default:
                break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        // The flag is set before super.onDestroy, so it is already true during teardown.
        destroyed = true;
        super.onDestroy();

        BaseApplication.mainActivity = null;

        if (connectionReceiver != null) {
            unregisterReceiver(connectionReceiver);
        }

        // The application's timer is cancelled when this screen goes away.
        if(BaseApplication.instance.timer != null)
        {
        	BaseApplication.instance.timer.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes every activity through finishAll and the event is consumed, so the
            // default back handling never runs.
            BaseApplication.instance.finishAll();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When returning to this page with the network available, login or sync again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Nothing is retried while offline. When logged in, the unfinished-trade check and the app
        // list load repeat and a quiet sync starts; otherwise a quiet login starts.
        if (Utils.isNetworkAvailable(this)) {
            if (loginState == 2) {
                QfLog
                    .logInfo("QfMainActivity中onResume方法已经初始化和登录成功了");

                QfLog.logError("onResume");
              
                checkExceptionTrade();
                loadAppList();
                syncIfNeeded(false);
            } else {
                loginIfNeeded(false);
            }
        }

        QfLog.logError("QFMainActivity中的onResume方法调用   == "
                       + BaseApplication.instance.globalData
                           .containsKey("isResume")
                       + "  "
                       + BaseApplication.instance.globalData
                           .containsKey("resumeTable"));

        // Both keys must be in globalData, and resumeTable must hold an Integer tab number. The
        // keys are not removed, so every later resume selects that tab again.
        if (BaseApplication.instance.globalData.containsKey("isResume") && BaseApplication.instance.globalData
            .containsKey("resumeTable")) {

            QfLog.logError("QFMainActivity中处理崩溃的代码");

            BaseApplication.instance.globalData.put("isResume",
                true);

            selectTab(((Integer) BaseApplication.instance.globalData.get("resumeTable"))
                .intValue());
        }
    }

}
