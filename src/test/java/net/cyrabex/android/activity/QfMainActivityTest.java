package net.cyrabex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashMap;

import net.cyrabex.android.LoggedIn;
import net.cyrabex.android.R;
import net.cyrabex.android.SplashActivity;
import net.cyrabex.android.account.LoginActivity;
import net.cyrabex.android.apis.payserver.WeixinSwipeRequest;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.function.account.activity.AccountActivityV2;
import net.cyrabex.android.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** 主界面：登录后进入 QfMainActivity，四个标签页由 LocalActivityManager 启动；之后的启动由主界面用保存的账号登录 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoggedIn.ParentShadow.class)
public class QfMainActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0).start();
        LoggedIn.allowLocalActivities();
    }

    @After
    public void tearDown() throws Exception {
        LoggedIn.stop(server);
    }

    static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void tabsStartTheirScreensAndToolsTabShowsAppList() throws Exception {
        QfMainActivity main = Robolectric.buildActivity(QfMainActivity.class, LoggedIn.login(server))
                .setup().get();
        assertTrue(main.getLocalActivityManager().getActivity("subActivity1") instanceof AcquiringActivity);
        // 登录一秒后查询最新通知：服务端没有通知时主界面照常
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(!main.isFinishing());

        main.findViewById(R.id.tab_tradelist).performClick();
        assertTrue(main.getLocalActivityManager().getActivity("subActivity3") instanceof TradeListActivityV2);
        main.findViewById(R.id.tab_merchant).performClick();
        assertTrue(main.getLocalActivityManager().getActivity("subActivity2") instanceof AccountActivityV2);

        main.findViewById(R.id.tab_tools).performClick();
        AppMainActivity tools = (AppMainActivity) main.getLocalActivityManager().getActivity("subActivity4");
        assertNotNull(tools);
        // 服务端应用列表的第一项在第一行第一格（布局里自带的那一行）
        // （列表到达前显示的是自带的静态布局）
        LoggedIn.waitFor(() -> tools.findViewById(R.id.grid_list) != null && "余额查询".equals(((TextView) tools
                .findViewById(R.id.grid_list).findViewById(R.id.qf_function_grid1_text)).getText().toString()));
        assertTrue(hasText(tools.findViewById(R.id.grid_list), "推荐我们"));
        // 服务端没有横幅时不显示横幅区
        assertEquals(View.GONE, tools.findViewById(R.id.qf_main_header).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.appMain).getVisibility());
        assertTrue(BaseApplication.gridInfos.size() >= 8);
    }

    /** 之后的一次启动（已保存账号）：主界面用保存的账号登录，服务端开出新会话，交易页列出当天的交易 */
    @Test
    public void laterLaunchLogsInWithSavedAccount() throws Exception {
        ActivityController<QfMainActivity> first = Robolectric.buildActivity(QfMainActivity.class,
                LoggedIn.login(server)).setup();
        HashMap<String, Object> paid = new WeixinSwipeRequest(RuntimeEnvironment.getApplication(),
                "130000000000005678", "2500", Utils.getServerDateTime(),
                Utils.padToSixDigits(Utils.getServerSeconds())).execute();
        assertEquals("0000", paid.get("respCode"));
        String firstSession = tradesListed(first.get());
        first.pause().stop().destroy();

        // 新进程：主界面用保存的账号登录，交易页列表取自新的会话
        QfMainActivity main = Robolectric.buildActivity(QfMainActivity.class, LoggedIn.relaunch(server)).setup().get();
        assertTrue(!firstSession.equals(tradesListed(main)));
    }

    /** 点交易标签，等列表列出当天的一笔交易；返回取列表时的会话 Cookie */
    private static String tradesListed(QfMainActivity main) throws Exception {
        main.findViewById(R.id.tab_tradelist).performClick();
        TradeListActivityV2 list = (TradeListActivityV2) main.getLocalActivityManager().getActivity("subActivity3");
        LoggedIn.waitFor(() -> list.dateKeys != null && list.dateKeys.size() == 1 && !list.loading);
        return BaseApplication.instance.cookie;
    }

    /** 运营重置为初始密码的商户：登录后“我的”标签提示修改密码，“去修改”打开修改密码页 */
    @Test
    public void initialPasswordPromptOnAccountTab() throws Exception {
        server.resetPassword("13800000000", "123456");
        LoginActivity login = LoggedIn.submit(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("api", server.payUrl()).putExtra("openapi", server.openApiUrl()), "123456");
        String hint = login.getString(R.string.changed_password_hint);
        LoggedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && hint.equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        QfMainActivity main = Robolectric.buildActivity(QfMainActivity.class,
                MoreSetActivityTest.started(QfMainActivity.class)).setup().get();
        LoggedIn.waitFor(() -> main.userState == 2);

        main.findViewById(R.id.tab_merchant).performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(hint, shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MoreSetActivityTest.started(ChangePwdActivity.class);
    }
}
