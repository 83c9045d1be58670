/*
 * Shared helpers for the app's Robolectric tests. start() launches a StubServer, drives
 * SplashActivity and LoginActivity with the seeded account, then drains the recorded activity
 * starts. Later calls rely on the cookie left in BaseApplication and on AppConfig.apiBaseUrl.
 * waitFor is the synchronisation point: it alternates main-looper idles with sleeps so that
 * callbacks from background requests get posted and run. next, toast and call read what screens
 * started, what they showed and what the server stored.
 */
package net.cyrabex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import net.cyrabex.android.account.LoginActivity;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.UserSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** 测试共用：经启动页登录到 stub 服务端（种子商户 13800000000 / 123456），等待主线程，向服务端替身发请求 */
public final class LoggedIn {
    private LoggedIn() {
    }

    /**
     * Robolectric (SDK 35) 的 ActivityThread 没有 mSystemContext，LocalActivityManager 启动子页面时
     * performLaunchActivity 的 SDK 沙箱检查（flag sandbox_activity_sdk_based_context）取其 PackageManager
     * 而 NPE；关掉这个 flag，标签页就能启动。
     */
    public static void allowLocalActivities() {
        // Wraps the real flag implementation so only this one flag changes. The static field is
        // replaced for the whole JVM, so the flag stays off for later tests too.
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
    }

    /**
     * Robolectric 的 ShadowActivity.getParent() 只返回 setParent 给的值，不理会 attach() 存下的 mParent；
     * 标签页要用 @Config(shadows = LoggedIn.ParentShadow.class) 才拿得到 ActivityGroup。
     */
    @Implements(android.app.Activity.class)
    public static class ParentShadow extends ShadowActivity {
        @RealObject
        private android.app.Activity self;

        @Implementation
        @Override
        protected android.app.Activity getParent() {
            // Reads the private mParent field of the real Activity instead of the shadow's own
            // value.
            return ReflectionHelpers.getField(self, "mParent");
        }
    }

    /** 主线程与后台线程交替运行，直到条件成立（最多 10 秒） */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(10, done);
    }

    /** 同上，但最多等 seconds 秒 */
    public static void waitFor(int seconds, BooleanSupplier done) throws InterruptedException {
        // 20 rounds per second at 50 ms each, so waitFor(10, …) runs at most 200 rounds. The
        // condition is tested before each round, so one that already holds skips straight to the
        // final idle.
        for (int i = 0; i < seconds * 20 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle runs callbacks posted during the last sleep. The assert fails the test if
        // time ran out.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** 启动服务端替身并登录，再清掉登录途中启动的页面（主界面是 ActivityGroup，各测试自己按需启动） */
    public static StubServer start() throws Exception {
        StubServer server = new StubServer(0).start();
        login(server);
        // Login leaves the main screen's start in the application-wide record. Draining it keeps
        // that start from being read by a test.
        clearStarted();
        return server;
    }

    /** 清掉已记下的界面启动（启动记录是全局的） */
    public static void clearStarted() {
        // The empty body is intended: each call pops one recorded start, and the loop ends at
        // null.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    public static Intent login(StubServer server) throws Exception {
        // The "api" and "openapi" extras point the splash screen at the stub's two URLs.
        return loginFrom(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("api", server.payUrl()).putExtra("openapi", server.openApiUrl()));
    }

    /**
     * 先让还在路上的后台请求（启动页、登录页的 /manage/init 等）答完再停服务端：否则它们的失败回调
     * 会在下一个测试的主线程里弹出对话框。
     */
    public static void stop(StubServer server) throws InterruptedException {
        // Ten rounds of idle plus a 50 ms sleep, about half a second in total.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        server.stop();
    }

    /** 启动页 → 新功能引导 → 注册/登录选择 */
    public static SplashActivity toChoice(Intent launch) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        StartTest.finishGuide(splash);
        waitFor(() -> StartTest.showsChoice(splash));
        return splash;
    }

    /** 从给定的启动页 Intent 开始，在登录页填入种子账号与 password 并点登录（不等结果） */
    public static LoginActivity submit(Intent launch, String password) throws Exception {
        SplashActivity splash = toChoice(launch);
        splash.findViewById(R.id.login).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        // Only clicks; loginFrom does the waiting.
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    /** 从给定的启动页 Intent 开始登录 */
    public static Intent loginFrom(Intent launch) throws Exception {
        LoginActivity login = submit(launch, "123456");
        // The login screen finishes after a successful login, having started the main screen.
        waitFor(login::isFinishing);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals("net.cyrabex.android.activity.QfMainActivity", main.getComponent().getClassName());
        return main;
    }

    /**
     * 之后的一次启动（新进程）：进程里的会话（Cookie、当前用户）没有了，上次登录保存的账号还在；
     * 启动页直接进入主界面，返回它发出的 Intent
     */
    public static Intent relaunch(StubServer server) {
        // Dropping the cookie and user session mimics a new process, while the saved account is
        // kept.
        BaseApplication.instance.cookie = null;
        BaseApplication.instance.userSession = new UserSession();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                        .putExtra("api", server.payUrl()).putExtra("openapi", server.openApiUrl())).setup().get();
        // The splash screen starts the main screen during setup, so the start is read with no
        // waitFor.
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals("net.cyrabex.android.activity.QfMainActivity", main.getComponent().getClassName());
        return main;
    }

    /** 以当前会话向服务端替身（开放接口）发表单请求（准备数据或查看服务端所存），返回应答正文 */
    public static String call(String path, String form) throws Exception {
        // Writing a body makes HttpURLConnection send a POST. form is sent as UTF-8 exactly as
        // given, for example "start=1&len=10".
        HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.apiBaseUrl + path).openConnection();
        c.setRequestProperty("Cookie", BaseApplication.instance.cookie);
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // getInputStream throws on an HTTP error status, so a failed request fails the caller.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** 顾客一方：打开订单的付款链接（服务端替身把等待中的扫码单记为已付） */
    public static String customerPays(StubServer server, String syssn) throws Exception {
        // A plain GET to the open API URL with /pay/ and the order number appended, sent without
        // the session cookie.
        try (InputStream in = new URL(server.openApiUrl() + "/pay/" + syssn).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** 最近一条 Toaster 提示的文字 */
    public static String toast() {
        // The toast uses a custom view, so its text is read from that view's panelTV TextView.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.panelTV)).getText().toString();
    }

    /** 建起 from 最近发出的下一个界面 */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class comes from the intent's component, so T is unchecked. A wrong T shows up
            // as a ClassCastException at the call site.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // Building with the same intent carries its extras over, and setup takes the screen
            // through create, start and resume.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
