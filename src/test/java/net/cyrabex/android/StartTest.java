package net.cyrabex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import net.cyrabex.android.account.LoginActivity;
import net.cyrabex.android.activity.QfMainActivity;
import net.cyrabex.android.base.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 启动流程：启动页 → 新功能引导 → 注册/登录选择 → 登录（服务端为 stubs/stubserver） */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0).start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Intent launchIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("api", server.payUrl()).putExtra("openapi", server.openApiUrl());
    }

    /** 主线程与后台线程交替运行，直到条件成立（最多 10 秒） */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    static boolean showsChoice(Activity splash) {
        View login = splash.findViewById(R.id.login);
        return login != null && login.getVisibility() == View.VISIBLE
                && splash.findViewById(R.id.register) != null;
    }

    /** 首次启动先显示新功能引导，点“下一步”后回到注册/登录选择 */
    static ActivityController<NewFunctionGuideActivity> finishGuide(SplashActivity splash) {
        Intent guide = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(NewFunctionGuideActivity.class.getName(), guide.getComponent().getClassName());
        ActivityController<NewFunctionGuideActivity> c =
                Robolectric.buildActivity(NewFunctionGuideActivity.class, guide).setup();
        c.get().findViewById(R.id.next_layout).performClick();
        assertTrue(c.get().isFinishing());
        shadowOf(splash).receiveResult(guide, Activity.RESULT_CANCELED, null);
        return c;
    }

    @Test
    public void firstLaunchShowsGuideThenChoice() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup().get();
        finishGuide(splash);
        waitFor(() -> showsChoice(splash));
    }

    @Test
    public void laterLaunchGoesStraightToChoice() throws Exception {
        finishGuide(Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup().get());
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup().get();
        assertEquals(null, shadowOf(again).getNextStartedActivityForResult());
        assertTrue(showsChoice(again));
    }

    @Test
    public void noNetworkShowsDialog() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.bad_net_message),
                shadowOf(dialog).getMessage().toString());
    }

    private LoginActivity login(String password) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup().get();
        finishGuide(splash);
        waitFor(() -> showsChoice(splash));
        splash.findViewById(R.id.login).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    @Test
    public void loginReachesMainScreen() throws Exception {
        LoginActivity login = login("123456");
        waitFor(() -> login.isFinishing());
        Intent main = shadowOf(login).getNextStartedActivity();
        // QfMainActivity is an ActivityGroup: Robolectric (SDK 35) cannot start its LocalActivityManager tabs
        assertEquals(QfMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("13800000000", BaseApplication.instance.userSession.getUserName());
    }

    @Test
    public void wrongPasswordShowsError() throws Exception {
        LoginActivity login = login("654321");
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.panelTV);
        assertEquals("密码错误，请重新输入", text.getText().toString());
        assertTrue(!login.isFinishing());
    }
}
