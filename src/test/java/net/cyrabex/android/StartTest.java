/*
 * Covers the launch flow against a stub server that is started before each test and stopped after
 * it. The tests cover four cases: a first launch goes through the new-function guide to the
 * register/login choice; a later launch skips the guide; a missing network shows a dialog; and a
 * login succeeds or fails depending on the password. launchIntent points the splash at the stub's
 * two URLs. StartApp reuses showsChoice and finishGuide. finishGuide must be called on a splash
 * that has just started the guide, because it consumes the next intent started for a result.
 */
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
import android.view.View;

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
    public void stopServer() throws InterruptedException {
        LoggedIn.stop(server);
    }

    /**
     * A new intent is built on each call, so each splash in a test gets its own extras.
     */
    private Intent launchIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("api", server.payUrl()).putExtra("openapi", server.openApiUrl());
    }

    /**
     * True only when the login view exists and is VISIBLE and the register view exists; the
     * register view's visibility is not checked.
     */
    static boolean showsChoice(Activity splash) {
        View login = splash.findViewById(R.id.login);
        return login != null && login.getVisibility() == View.VISIBLE
                && splash.findViewById(R.id.register) != null;
    }

    /** 首次启动先显示新功能引导，点“下一步”后回到注册/登录选择 */
    static ActivityController<NewFunctionGuideActivity> finishGuide(SplashActivity splash) {
        // The intent must name NewFunctionGuideActivity, and the click on next_layout must leave
        // the guide finishing.
        Intent guide = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(NewFunctionGuideActivity.class.getName(), guide.getComponent().getClassName());
        ActivityController<NewFunctionGuideActivity> c =
                Robolectric.buildActivity(NewFunctionGuideActivity.class, guide).setup();
        c.get().findViewById(R.id.next_layout).performClick();
        assertTrue(c.get().isFinishing());
        // The guide's result reaches the splash only through this receiveResult call. The
        // controller is returned so that callers can keep driving the guide.
        shadowOf(splash).receiveResult(guide, Activity.RESULT_CANCELED, null);
        return c;
    }

    @Test
    public void firstLaunchShowsGuideThenChoice() throws Exception {
        LoggedIn.toChoice(launchIntent());
    }

    @Test
    public void laterLaunchGoesStraightToChoice() throws Exception {
        // The guide is completed on a first splash. A second splash built afterwards in the same
        // test must start nothing for a result and must show the choice at once.
        finishGuide(Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup().get());
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup().get();
        assertEquals(null, shadowOf(again).getNextStartedActivityForResult());
        assertTrue(showsChoice(again));
    }

    @Test
    public void noNetworkShowsDialog() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so the splash must show an
        // AlertDialog whose message is the bad_net_message string.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.bad_net_message),
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void loginReachesMainScreen() throws Exception {
        // LoggedIn.loginFrom returns the intent that started the main screen, so only its
        // component is checked here.
        Intent main = LoggedIn.loginFrom(launchIntent());
        // 主界面 QfMainActivity 是 ActivityGroup：其标签页在 QfMainActivityTest 中启动
        // （LoggedIn.allowLocalActivities() 与 LoggedIn.ParentShadow）
        assertEquals(QfMainActivity.class.getName(), main.getComponent().getClassName());
        // The global user session must hold the account name that the login used.
        assertEquals("13800000000", BaseApplication.instance.userSession.getUserName());
    }

    @Test
    public void wrongPasswordShowsError() throws Exception {
        // The login is submitted with the wrong password 654321. The test waits for a toast,
        // because the reply comes back later, and the login screen must stay open.
        LoginActivity login = LoggedIn.submit(launchIntent(), "654321");
        LoggedIn.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("密码错误，请重新输入", LoggedIn.toast());
        assertTrue(!login.isFinishing());
    }
}
