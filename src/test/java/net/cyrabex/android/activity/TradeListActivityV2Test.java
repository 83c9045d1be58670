/*
 * Exercises the trade list, trade detail, receipt resend and refund against a local StubServer,
 * reached through a relay HttpServer. Before each test the relay starts, the app logs in with the
 * relay as its api base and the StubServer as openapi, and one WeixinSwipeRequest payment of 2500
 * is paid by the customer. So every test starts with a paid trade listed as ￥25.00. The public
 * static helpers tradeList and openTrade build the list inside a QfMainActivity parent and open
 * the detail page of a row.
 */
package net.cyrabex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import net.cyrabex.android.R;
import net.cyrabex.android.LoggedIn;
import net.cyrabex.android.apis.payserver.WeixinSwipeRequest;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.function.alipay.AlipayRepealProcessActivity;
import net.cyrabex.android.function.alipay.AlipayRepealResultActivity;
import net.cyrabex.android.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * 交易列表（/trade/v1/tradelist）→ 交易详情 → 退款（输入密码 → 退款处理 → 结果）。
 * 支付服务器前挂一个转发器：退款请求照常送到服务端替身，应答在路上丢掉。
 */
@RunWith(RobolectricTestRunner.class)
public class TradeListActivityV2Test {
    /**
     * Holds the trades and receipts the tests inspect; the relay forwards each app request to its
     * open API URL.
     */
    private StubServer server;
    /**
     * Forwards each request body unchanged and passes the reply back, except for a refund, whose
     * reply it drops.
     */
    private HttpServer relay;

    @Before
    public void signInAndPay() throws Exception {
        server = new StubServer(0).start();
        // Port 0 lets the OS pick a free port, which is read back below for the api extra.
        relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        relay.createContext("/", exchange -> {
            // The full request URI, including the /v2 prefix from the api extra, is appended to
            // the StubServer URL.
            HttpURLConnection c = (HttpURLConnection) new URL(server.openApiUrl()
                    + exchange.getRequestURI()).openConnection();
            // setDoOutput plus writing the body turns the connection into a POST, so every relayed
            // call is sent as a POST with a body.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (InputStream in = exchange.getRequestBody(); OutputStream out = c.getOutputStream()) {
                out.write(in.readAllBytes());
            }
            byte[] body;
            // The StubServer reply is read in full before the check below, so a refund is
            // processed and recorded even though its reply is then dropped.
            try (InputStream in = c.getInputStream()) {
                body = in.readAllBytes();
            }
            if (exchange.getRequestURI().getPath().endsWith("/trade/weixin_refund")) {
                // Closing without sending headers leaves the app with no response at all, the
                // lost-reply case the refund test recovers from.
                exchange.close(); // 服务端已记账，应答丢了
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        relay.start();
        // Only api traffic goes through the relay; openapi calls reach the StubServer directly.
        LoggedIn.loginFrom(new Intent(RuntimeEnvironment.getApplication(), net.cyrabex.android.SplashActivity.class)
                .putExtra("api", "http://127.0.0.1:" + relay.getAddress().getPort() + "/v2")
                .putExtra("openapi", server.openApiUrl()));
        LoggedIn.clearStarted();
        // 一笔微信刷码收款（应用自己的请求，顾客随后付款），列表里应能看到它
        HashMap<String, Object> paid = new WeixinSwipeRequest(RuntimeEnvironment.getApplication(),
                "130000000000005678", "2500", Utils.getServerDateTime(),
                Utils.padToSixDigits(Utils.getServerSeconds())).execute();
        // The customer's payment against the returned syssn must succeed before any test runs.
        assertEquals("支付成功", LoggedIn.customerPays(server, (String) paid.get("syssn")));
    }

    @After
    public void stopServer() {
        relay.stop(0);
        server.stop();
    }

    /** 交易列表是主界面（ActivityGroup）的一页：主界面登录完成后，列表经它的 startSwipeOperate 刷新 */
    public static TradeListActivityV2 tradeList() throws Exception {
        // Only built, not set up: the main screen's lifecycle never runs, so the login and user
        // states are set on it by hand.
        QfMainActivity main = Robolectric.buildActivity(QfMainActivity.class).get();
        main.loginState = 2;
        main.userState = 0;
        ActivityController<TradeListActivityV2> c = Robolectric.buildActivity(TradeListActivityV2.class);
        // Set before setup so the list is already a child of main when it is created.
        shadowOf(c.get()).setParent(main);
        TradeListActivityV2 list = c.setup().get();
        // Waits, with a limit of 10, until at least one date group is loaded and loading is off.
        LoggedIn.waitFor(10, () -> !list.dateKeys.isEmpty() && !list.loading);
        return list;
    }

    /** 点开今天金额为 amount（如 "￥25.00"）的那笔交易 */
    public static TradeDetailActivity openTrade(TradeListActivityV2 list, String amount) {
        // Only the first group is searched; each child row is built through the adapter into a
        // throwaway FrameLayout parent, and its amount text is compared.
        ExpandableListAdapter adapter = ((android.widget.ExpandableListView)
                list.findViewById(R.id.trade_list_listView)).getExpandableListAdapter();
        for (int i = 0; i < adapter.getChildrenCount(0); i++) {
            View row = adapter.getChildView(0, i, false, null, new FrameLayout(list));
            if (amount.equals(((TextView) row.findViewById(R.id.list_view_amount_text)).getText().toString())) {
                // Clicking the built row makes the list start the detail page, whose Intent is
                // taken next.
                row.performClick();
                Intent detail = shadowOf(list).getNextStartedActivity();
                return Robolectric.buildActivity(TradeDetailActivity.class, detail).setup().get();
            }
        }
        // Reached when no row in the first group shows the amount.
        throw new AssertionError("no trade of " + amount);
    }

    private TradeDetailActivity openFirstTrade(TradeListActivityV2 list) {
        return openTrade(list, "￥25.00");
    }

    @Test
    public void listShowsTodaysTradeAndItsDetail() throws Exception {
        // 另一笔微信刷码收款，顾客还没付（还没有微信单号）：列表照样列出它
        new WeixinSwipeRequest(RuntimeEnvironment.getApplication(), "130000000000001234", "1000",
                Utils.getServerDateTime(), "999999").execute();
        TradeListActivityV2 list = tradeList();
        assertEquals("￥10.00", ((TextView) openTrade(list, "￥10.00").findViewById(R.id.tv_content3)).getText().toString());
        TradeDetailActivity detail = openFirstTrade(list);
        assertEquals("￥25.00", ((TextView) detail.findViewById(R.id.tv_content3)).getText().toString());
        assertEquals(detail.getString(R.string.not_cancelled),
                ((TextView) detail.findViewById(R.id.tv_cancel_status)).getText().toString());
    }

    /** 详情页点“发送电子签购单”，输入手机号确认：服务端替身记下签购单发往的号码 */
    @Test
    public void receiptIsResentFromDetail() throws Exception {
        TradeDetailActivity detail = openFirstTrade(tradeList());
        detail.findViewById(R.id.layout_receipt).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(ask).getView()).setText("13912345678");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Receipt lines recorded by the StubServer; the send happens in the background, so the
        // test polls until one appears.
        List<String> receipts = ReaderRig.recorded(server, "receipts");
        LoggedIn.waitFor(() -> !receipts.isEmpty());
        // The line must start with the current articleInfo unit and the entered phone number,
        // separated by commas.
        assertTrue(receipts.get(0), receipts.get(0).startsWith(BaseApplication.articleInfo.getUnit() + ",13912345678,"));
    }

    /** 退款的应答丢了：结果页按退款的流水号和时间查询，找到服务端记下的退款 */
    @Test
    public void refundFromDetailReachesServer() throws Exception {
        BaseApplication.repealState = 0; // 新启动的应用
        TradeDetailActivity detail = openFirstTrade(tradeList());
        detail.findViewById(R.id.layout_repeal).performClick();
        RepealActivity repeal = Robolectric.buildActivity(RepealActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) repeal.findViewById(R.id.repeal_pwd_input)).setText("123456");
        repeal.findViewById(R.id.btn_submit).performClick();
        // The password page finishes once it has started the processing page.
        LoggedIn.waitFor(10, repeal::isFinishing);
        Intent process = shadowOf(repeal).getNextStartedActivity();
        assertEquals(2, process.getIntExtra("payType", 0));
        AlipayRepealProcessActivity processing = Robolectric.buildActivity(AlipayRepealProcessActivity.class,
                process).setup().get();
        LoggedIn.waitFor(10, processing::isFinishing);
        // With the refund reply dropped, the processing page hands over to the result page in
        // query mode (needSearchResult true) instead of showing a final result.
        Intent unknown = shadowOf(processing).getNextStartedActivity();
        assertEquals(AlipayRepealResultActivity.class.getName(), unknown.getComponent().getClassName());
        assertEquals(true, unknown.getBooleanExtra("needSearchResult", false));
        AlipayRepealResultActivity query = Robolectric.buildActivity(AlipayRepealResultActivity.class, unknown)
                .setup().get();
        // Querying finds the refund the StubServer recorded; the page finishes and starts one
        // whose Intent carries result true.
        query.findViewById(R.id.bt_query).performClick();
        LoggedIn.waitFor(10, query::isFinishing);
        Intent refunded = shadowOf(query).getNextStartedActivity();
        assertEquals("true", refunded.getStringExtra("result"));
        // 转屏重建结果页：撤销的这笔交易还在
        AlipayRepealResultActivity done = Robolectric.buildActivity(AlipayRepealResultActivity.class, refunded)
                .setup().recreate().get();
        // The amount must still read as digits and dots ending in 元 after recreate.
        assertTrue(((TextView) done.findViewById(R.id.tx_res)).getText().toString().matches("[0-9.]+元"));
        // 刷新列表再看详情：这笔交易已撤销
        TradeDetailActivity again = openFirstTrade(tradeList());
        assertEquals(again.getString(R.string.in_cancelling),
                ((TextView) again.findViewById(R.id.tv_cancel_status)).getText().toString());
    }
}
