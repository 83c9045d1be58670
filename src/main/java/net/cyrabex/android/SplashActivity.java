/*
 * Runs app startup behind a splash screen. onCreate optionally shows a downloaded splash image,
 * sets up share content, starts ConfigPollTask, and does one-time device setup on first run. It
 * then initializes the application, applies server URL overrides from extras, and either delays
 * with SplashSkipTask or continues. enterNextScreen goes straight to the main screen when
 * credentials are stored; otherwise it shows register and login buttons and starts an update query
 * reported through SplashUpdateCallback. The guide and splash web page return through
 * onActivityResult, and guideShown keeps the pending skip task from entering the next screen
 * twice.
 */
package net.cyrabex.android;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;

import java.io.File;
import java.util.HashMap;

import net.cyrabex.android.activity.QfMainActivity;
import net.cyrabex.android.apis.payserver.LoginRequest;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.ShareConfig;
import net.cyrabex.android.beans.SelectionItem;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Reporter;
import net.cyrabex.android.util.ResultCallback;
import net.cyrabex.android.util.Utils;

/**
 * 显示【开机画面】。
 * <p>
 * 当前版本的程序首次launch，显示新功能介绍；已登录时进入主界面，否则显示注册/登录界面。
 */
public class SplashActivity extends BaseActivity {

    /**
     * Set in onDestroy. SplashHandler reads it and finishes instead of handling messages once it
     * is true.
     */
    boolean destroyed;

    /**
     * Handles dialog and toast messages from the update query, and also runs the delayed
     * SplashSkipTask.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new SplashHandler(this);

    /**
     * Passed to startQueryTask. Its results set the shared update selection item.
     */
    private ResultCallback updateCallback = new SplashUpdateCallback(this);

    /**
     * The registration preferences file. It holds the HAVE_READ guide version and the four trade
     * values saved by ConfigPollTask.
     */
    protected SharedPreferences prefs;

    /**
     * True once the guide or the splash-image web page has been started. It stops SplashSkipTask
     * and the end of onCreate from calling enterNextScreen again.
     */
    boolean guideShown = false;

    /**
     * Results of the last update query, stored by SplashUpdateCallback.
     */
    public HashMap<String, Object> callbackData;

    /**
     * Defaults to true when the isFromOut extra is missing. When false, the splash image, the
     * new-function guide check and the timed delay are all skipped.
     */
    private boolean fromOutside = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Starts the online config fetch that ConfigPollTask polls for.
        MobclickAgent.updateOnlineConfig(this);
        Intent intent = getIntent();
        fromOutside = intent.getBooleanExtra("isFromOut", true);
        setContentView(R.layout.qf_opus_splash);

        // 开屏图 {{
        String imagePath = BaseApplication.dataEngine.prefs.getString(
                "SplashImage", "");

        // The custom splash image is shown only when a stored image path exists and the launch
        // came from outside.
        if (!TextUtils.isEmpty(imagePath) && fromOutside) {
            String filePath = Environment.getExternalStorageDirectory()
                    .toString()
                    + File.separator
                    + getPackageName()
                    + File.separator
                    + "splash";
            File dir = new File(filePath);

            ImageView splashImage = (ImageView) findViewById(R.id.imageview0);

            // Only the first entry that listFiles returns is used, and its order is not
            // guaranteed, so the directory is expected to hold a single image.
            if (dir.listFiles() != null && dir.listFiles().length > 0) {
                String splashImagePath = dir.listFiles()[0].getAbsolutePath();
                Bitmap bitMapDraw = BitmapFactory
                        .decodeFile(splashImagePath);
                splashImage.setImageBitmap(bitMapDraw);
            }

            // 跳转连接
            if (!TextUtils.isEmpty(BaseApplication.dataEngine.getSplashImageUrl())) {
                // The click handler is attached only when a target URL exists, so without one the
                // image cannot be tapped.
                splashImage.setOnClickListener(new SplashImageClickListener(this));
            }
        }

        // }}

        prefs = getSharedPreferences("qianfang.register", MODE_PRIVATE);

        // 设置获取信息内容
        UMSocialService mController = UMServiceFactory.getUMSocialService(
                "cyrabex", RequestType.SOCIAL);
        // Global share configuration and the Sina SSO handler are set before the content is
        // attached.
        mController.setGlobalConfig(ShareConfig.buildShareConfig());
        mController.getConfig().setSinaSsoHandler(new SinaSsoHandler());

        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(
                R.drawable.icon_default);

        // This reads shareText at this moment, before the poll thread has filled it, so the share
        // text is whatever AppConfig already held.
        mController.setShareContent(AppConfig.shareText);
        mController.setShareMedia(new UMImage(this, bd.getBitmap()));

        // Started after prefs is assigned, because the thread writes its values through
        // activity.prefs.
        Thread thread = (new Thread(new ConfigPollTask(this)));
        thread.start();

        // One-time setup for the first launch. It replaces the launcher shortcut, stores device
        // details, and then clears needInit so it does not run again.
        if (BaseApplication.prefs.getBoolean("needInit", true)) {
            Intent updateIntent = new Intent(
                    "com.android.launcher.action.UNINSTALL_SHORTCUT");
            updateIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                    getString(R.string.qfwallet));
            // Built from the activity's local class name so it matches the component the old
            // shortcut was created with.
            String appClass = getPackageName() + "." + getLocalClassName();
            QfLog.logError("appClass:" + appClass);
            ComponentName comp = new ComponentName(getPackageName(), appClass);
            updateIntent
                    .putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                            new Intent(Intent.ACTION_MAIN).addCategory(
                                    Intent.CATEGORY_LAUNCHER).setComponent(comp));
            sendBroadcast(updateIntent);

            Intent addShortcut = new Intent(
                    "com.android.launcher.action.INSTALL_SHORTCUT");
            addShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                    getString(R.string.qfwallet));
            addShortcut.putExtra("duplicate", false);// 不允许重复创建

            ComponentName componentName = new ComponentName(getPackageName(),
                    getClass().getName());

            addShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(
                    Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(componentName));

            // / 快捷方式的图标
            Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
                    .fromContext(this, R.drawable.icon_default);
            addShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
            sendBroadcast(addShortcut);

            DisplayMetrics dM = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dM);
            int density = (int) dM.density;
            int basicWidth = dM.widthPixels;
            int basicHeight = dM.heightPixels;
            int screenWidth = basicWidth;
            int screenHeight = basicHeight;
            // Stored as "0" when the ID is null or blank, so later readers always get a non-empty
            // value.
            String deviceID = Reporter.getDeviceId2(SplashActivity.this);

            if (deviceID == null || deviceID.trim().equals(""))
                deviceID = "0";
            BaseApplication.dataEngine
                    .putString("deviceID", deviceID);
            BaseApplication.dataEngine.putString("model", Build.MODEL);
            BaseApplication.dataEngine
                    .putString("networkMode", Reporter
                            .getNetworkAccessMode(SplashActivity.this));
            BaseApplication.dataEngine.putString("OSVersion",
                    android.os.Build.VERSION.RELEASE);
            BaseApplication.dataEngine.prefs.edit().putInt(
                    "screenWidth", screenWidth).commit();
            BaseApplication.dataEngine.prefs.edit().putInt(
                    "screenHeight", screenHeight).commit();

            // The flag is cleared only after all device values are stored.
            BaseApplication.prefs.edit().putBoolean("needInit", false)
                    .commit();
        }

        // Resets the login request counter to 1 on every splash start, before the session is
        // reset.
        LoginRequest.counter = 1;
        // Application services are initialized, the session is reset and initialization is marked,
        // in that order, before the error-code table is loaded from the errcode.json asset.
        BaseApplication.instance.initServices();
        BaseApplication.instance.resetSession();
        BaseApplication.instance.markInitialized();
        String code = BaseApplication.instance.readAsset("errcode.json");
        BaseApplication.instance.loadErrorCodes(code);
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            String appVersion = pi.versionName;
            QfLog.logError("appVersion:" + appVersion);
            BaseApplication.dataEngine.putString("appVersion", appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            // A missing meta-data bundle or app_name key leaves appName as it was, because any
            // exception is only printed.
            ApplicationInfo info = this.getPackageManager().getApplicationInfo(
                    this.getPackageName(), PackageManager.GET_META_DATA);
            String value = info.metaData.getString("app_name");

            if (value != null && !value.equals("")) {
                BaseApplication.appName = value;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        QfLog.logInfo("SplashActivity中的prepareOperate准备操作完成");

        // Set by SettingForTestConfirmListener. It overrides both the current and the start pay
        // server URL, so the test choice survives the resets above.
        String api = getIntent().getStringExtra("api");
        if (api != null && api.length() > 0) {
            AppConfig.payServerUrl = api;

            AppConfig.startPayServerUrl = api;

        }

        // A non-empty openapi extra replaces the open API base URL and its start value in the same
        // way.
        String openApi = getIntent().getStringExtra("openapi");
        if (openApi != null && openApi.length() > 0) {
            AppConfig.apiBaseUrl = openApi;
            AppConfig.startOpenApiUrl = openApi;
        }

        QfLog.logError("api:" + AppConfig.payServerUrl);
        QfLog.logError("openApi:" + AppConfig.apiBaseUrl);

        int splashTime = BaseApplication.dataEngine.prefs.getInt(
                "SplashTime", 0);

        String path = BaseApplication.dataEngine.prefs.getString(
                "SplashPath", "");

        // The splash waits only if the launch came from outside, no guide is due, a positive delay
        // in seconds is stored and the splash file exists. For example, 3 posts SplashSkipTask
        // after 3000 ms. showNewFunctionGuide runs only when fromOutside is true, and it may start
        // the guide as a side effect.
        if (fromOutside && !showNewFunctionGuide()
                && splashTime > 0 &&
                !TextUtils.isEmpty(path) &&
                new File(path).exists()) {
            SplashSkipTask task = new SplashSkipTask(this);
            handler.postDelayed(task, splashTime * 1000);
        } else if (!guideShown) {
            enterNextScreen();
        }
    }

    /**
     * Starts the guide with request code 1 when the stored HAVE_READ version differs from the
     * current app version, and returns whether it did. An empty stored value counts as different,
     * so a fresh install shows the guide.
     */
    private boolean showNewFunctionGuide() {
        String data = prefs.getString("HAVE_READ", "");
        QfLog.logError("splash data:" + data);
        String currentAppVersion = BaseApplication.dataEngine.getAppVersion();
        QfLog.logError("splash currentAppVersion:" + currentAppVersion);

        if (!data.equals(currentAppVersion)) {
            // 显示新功能
            Intent intent = new Intent(this,
                    NewFunctionGuideActivity.class);
            startActivityForResult(intent, 1);
            guideShown = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Chooses the screen after the splash from the stored credentials. It is reached from
     * onCreate, from SplashSkipTask, or from onActivityResult.
     */
    final void enterNextScreen() {
        String id = BaseApplication.dataEngine.getUserId();
        String account = BaseApplication.dataEngine.getUserAccount();
        String password = BaseApplication.dataEngine.getPwd();

        // Counts as logged in only when the user ID is non-blank, the account is non-null and not
        // "0", and the password is non-empty.
        boolean login = id != null && !id.trim().equals("") && account != null
                && !account.equals("0") && password != null
                && !password.equals("");

        if (login) {
            // 登录
            startActivity(new Intent(this, QfMainActivity.class));

            // The main screen is started before auto-login is triggered.
            BaseApplication.instance.onAutoLogin();

            // 秒登情况下，按设置显示活动页
            QfLog.logInfo("秒登情况下showPic的值"
                    + BaseApplication.dataEngine.getShowActivePage());
            QfLog.logInfo("秒登情况下showPic的值"
                    + BaseApplication.dataEngine.isLaunchPageShown());

            // The launch page opens on top of the main screen only when it is enabled locally and
            // the server's active-page setting is "1".
            if (BaseApplication.dataEngine
                    .isLaunchPageShown() &&
                    BaseApplication.dataEngine.getShowActivePage().equals(
                            "1")) {
                Intent intent = new Intent(this,
                        LaunchPageActivity.class);
                startActivity(intent);
            }
            // Finishing removes the splash, so Back from the main screen does not return to it.
            finish();
        } else {
            // Replaces the splash layout in place with the register and login screen, so the
            // activity stays open.
            setContentView(R.layout.qf_opus_shortcuttip);
            View homeLogo = findViewById(R.id.home_logo);

            Animation logoAppear = AnimationUtils.loadAnimation(this,
                    R.anim.logo_appear);
            homeLogo.startAnimation(logoAppear);

            Button registerBtn = (Button) findViewById(R.id.register);
            registerBtn.setOnClickListener(new RegisterClickListener(this));

            Button loginBtn = (Button) findViewById(R.id.login);
            loginBtn.setOnClickListener(new LoginClickListener(this));

            // Hides the register button when appName is "qd", which can come from the app_name
            // meta-data read in onCreate.
            if (BaseApplication.appName != null
                    && BaseApplication.appName.equals("qd")) {
                findViewById(R.id.register).setVisibility(View.GONE);
            }

            // 联网下载升级信息
            if (!Utils.isNetworkAvailable((Context) this)) {
                removeDialog(2);
                showDialog(1);

                BaseApplication.selectionItem = new SelectionItem();
                BaseApplication.selectionItem
                        .setIndex(3);

            } else {
                BaseApplication.instance.startQueryTask(this,
                        updateCallback, handler);

            }
        }
    }

    /**
     * The result code is ignored. Request 0 comes back from the splash-image web page and still
     * has to check the guide; request 1 comes back from the guide and goes straight on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QfLog.logInfo("SplashActivity.onActivityResult: requestCode"
                + requestCode);
        switch (requestCode) {
            case 0:
                if (!showNewFunctionGuide()) {
                    enterNextScreen();
                }
                break;
            case 1:
                enterNextScreen();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy, so any handler message delivered later finishes instead of
        // showing dialogs.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows dialog 1 while offline and removes it once back online, so the network state is
     * rechecked each time the screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!Utils.isNetworkAvailable((Context) this)) {
            removeDialog(2);
            showDialog(1);
        } else {
            removeDialog(1);
        }
    }
}
