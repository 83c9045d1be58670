/*
 * Tests the main screen after login: the tab activities under LocalActivityManager, the tools grid
 * built from the server's app list, opening a tile after a failed sync, a later launch with a
 * saved account, and the initial-password prompt. Each test starts a stub server, allows local
 * activities and builds QfMainActivity from an intent returned by LoggedIn. Where the screen works
 * in the background, the tests wait on its public fields userState and isSubmitting. hasText and
 * textIn search a view tree depth first. tradesListed returns the session cookie so that two
 * launches can be compared.
 */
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

import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.time.Duration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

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

    /**
     * Searches the tree depth first for any TextView whose text equals the given string exactly. A
     * null view gives false, because both instanceof checks fail.
     */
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
    public void tabsStartTheirScreensAndEachToolTileOpens() throws Exception {
        QfMainActivity main = Robolectric.buildActivity(QfMainActivity.class, LoggedIn.login(server))
                .setup().get();
        // The first tab, subActivity1, exists right after setup without any click.
        assertTrue(main.getLocalActivityManager().getActivity("subActivity1") instanceof AcquiringActivity);
        // 登录一秒后查询最新通知：服务端没有通知时主界面照常
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(!main.isFinishing());

        // Each tab click must create its own local activity: tradelist is subActivity3, merchant
        // is subActivity2 and tools is subActivity4.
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
        // The wait above only checks the first cell, so this search over the whole grid confirms
        // that later server items are also in place.
        assertTrue(hasText(tools.findViewById(R.id.grid_list), "推荐我们"));
        // 服务端没有横幅时不显示横幅区
        assertEquals(View.GONE, tools.findViewById(R.id.qf_main_header).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.appMain).getVisibility());

        // 每个有条目的格子打开各自的界面或网页；没有条目的格子不显示
        ViewGroup grid = tools.findViewById(R.id.grid_list);
        UMSocialService social = UMServiceFactory.getUMSocialService("cyrabex", RequestType.SOCIAL);
        Map<String, String> opened = new LinkedHashMap<>();
        int empty = 0;
        LoggedIn.clearStarted();
        for (int r = 0; r < grid.getChildCount(); r++) {
            for (int cell : new int[] { R.id.qf_main_grid_left, R.id.qf_main_grid_middle, R.id.qf_main_grid_right }) {
                View v = grid.getChildAt(r).findViewById(cell);
                if (v.getVisibility() != View.VISIBLE) {
                    empty++;
                    continue;
                }
                String title = textIn(v);
                // The share and feedback counters are taken before the click, so a rise in either
                // one shows that the tile opened the share board or sent feedback instead of
                // starting an activity.
                int shares = social.shareBoardOpened;
                int feedback = FeedbackAgent.feedbackRequests;
                // A one-element array lets the lambda keep the intent it found. Because of the
                // short-circuit, the queue is polled only until something has been found.
                Intent[] started = new Intent[1];
                // 上一个操作（如登录后的检查）还在进行时，主界面不受理新的点击
                LoggedIn.waitFor(() -> !main.isSubmitting);
                v.performClick();
                LoggedIn.waitFor(() -> started[0] != null
                        || (started[0] = shadowOf(main.getApplication()).getNextStartedActivity()) != null
                        || social.shareBoardOpened > shares || FeedbackAgent.feedbackRequests > feedback);
                // The recorded outcome is "分享" when no activity started and the share counter
                // rose, "反馈" when no activity started otherwise, the webURL extra for web pages,
                // or the short class name for screens.
                opened.put(title, started[0] == null ? (social.shareBoardOpened > shares ? "分享" : "反馈")
                        : started[0].hasExtra("webURL") ? started[0].getStringExtra("webURL")
                        : started[0].getComponent().getShortClassName());
            }
        }
        // The expected map below has 15 tiles, and 15 tiles plus 3 empty cells fill 18 cells,
        // which is six rows of three. A repeated title would overwrite its entry and fail the size
        // check against gridInfos.
        assertEquals(3, empty);
        assertEquals(BaseApplication.gridInfos.size(), opened.size());
        // LinkedHashMap keeps the click order, so this string also fixes the grid layout row by
        // row, from left to right.
        assertEquals("{余额查询=.activity.BalanceHistoryActivity, 信用卡还款=.activity.CreditPayHistoryActivity, "
                + "转账汇款=.activity.TrsPayHistoryActivity, 手机充值=.function.recharge.RechargeDefaultActivity, "
                + "我的客户=.function.clientmanager.ClientManagerDefaultActivity, "
                + "预授权=.function.preauthorization.PreAuthorizationListActivity, "
                + "刷卡训练=.function.swipetrain.SwipeTrainDefaultActivity, 推荐我们=分享, "
                + "微信客服=.activity.WeiXWaitressesActivity, 意见反馈=反馈, "
                + "刷卡器升级=.function.updatefirmware.UpdateFirmwareDefaultActivity, "
                + "论坛=http://auth.shopdesk.example/oauth2/authorize?client_id=YOUR_CLIENT_ID&response_type=code"
                + "&redirect_uri=http://forum.shopdesk.example/plugin.php?id=shopdesk:login, "
                + "经营记录=https://payments.example/mobile/account/business_sum, "
                + "说明书=http://m.payments.example/qpos/manual, 微博=http://m.weibo.cn/u/1000000000}",
                opened.toString());
    }

    /** 与服务端的同步失败过（应答 15）之后点“余额查询”：主界面先重新同步，同步成功后照样打开余额查询 */
    @Test
    public void toolTileOpensAfterFailedSync() throws Exception {
        QfMainActivity main = Robolectric.buildActivity(QfMainActivity.class, LoggedIn.login(server))
                .setup().get();
        main.findViewById(R.id.tab_tools).performClick();
        AppMainActivity tools = (AppMainActivity) main.getLocalActivityManager().getActivity("subActivity4");
        LoggedIn.waitFor(() -> tools.findViewById(R.id.grid_list) != null && "余额查询".equals(((TextView) tools
                .findViewById(R.id.grid_list).findViewById(R.id.qf_function_grid1_text)).getText().toString()));
        // The test waits until the screen is settled at userState 2 and not submitting. It then
        // sets userState to 1 and sends handler message 15 directly. After the looper runs,
        // userState must be 4.
        LoggedIn.waitFor(() -> main.userState == 2 && !main.isSubmitting);
        main.userState = 1;
        main.handler.sendEmptyMessage(15);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, main.userState);
        LoggedIn.clearStarted();
        ((ViewGroup) tools.findViewById(R.id.grid_list)).getChildAt(0).findViewById(R.id.qf_main_grid_left).performClick();
        Intent[] started = new Intent[1];
        LoggedIn.waitFor(() -> started[0] != null
                || (started[0] = shadowOf(main.getApplication()).getNextStartedActivity()) != null);
        assertEquals(BalanceHistoryActivity.class.getName(), started[0].getComponent().getClassName());
    }

    /**
     * Returns the text of the first TextView met depth first, or null when the subtree holds no
     * TextView.
     */
    private static String textIn(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = textIn(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** 之后的一次启动（已保存账号）：主界面用保存的账号登录，服务端开出新会话，交易页列出当天的交易 */
    @Test
    public void laterLaunchLogsInWithSavedAccount() throws Exception {
        ActivityController<QfMainActivity> first = Robolectric.buildActivity(QfMainActivity.class,
                LoggedIn.login(server)).setup();
        // A swipe payment is executed with the server's date-time and the server seconds padded to
        // six digits. The returned syssn is passed to LoggedIn.customerPays, which must report
        // 支付成功, so the day then has one trade to list.
        HashMap<String, Object> paid = new WeixinSwipeRequest(RuntimeEnvironment.getApplication(),
                "130000000000005678", "2500", Utils.getServerDateTime(),
                Utils.padToSixDigits(Utils.getServerSeconds())).execute();
        assertEquals("支付成功", LoggedIn.customerPays(server, (String) paid.get("syssn")));
        // The cookie is read while the first main screen is still alive. After that screen is
        // destroyed, the relaunched one must list the trades under a different cookie.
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
        // The wait ends only when exactly one date group is loaded and no load is running.
        LoggedIn.waitFor(() -> list.dateKeys != null && list.dateKeys.size() == 1 && !list.loading);
        return BaseApplication.instance.cookie;
    }

    /** 运营重置为初始密码的商户：登录后“我的”标签提示修改密码，“去修改”打开修改密码页 */
    @Test
    public void initialPasswordPromptOnAccountTab() throws Exception {
        // After the stub resets the account to 123456, logging in with 123456 must show the
        // changed_password_hint dialog.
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

        // Opening the merchant tab must show the same hint again, and its negative button must
        // start ChangePwdActivity.
        main.findViewById(R.id.tab_merchant).performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(hint, shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MoreSetActivityTest.started(ChangePwdActivity.class);
    }
}
