/*
 * Covers Alipay QR collection against a StubServer. qrShown enters from
 * ChoosePaymentMethodActivity with an amount in cents and waits for the cancelable flag, and
 * LoggedIn.customerPays plays the customer against the order's syssn. The tests follow started
 * intents into the result, cancel and trade-detail screens, and rebuild result screens with
 * recreate to check their state survives. Limits and refusals are checked through dialog messages.
 * pollReply bypasses the network: it stores a one-row reply in ListCache and sends message 1 to
 * uiHandler with that cache key.
 */
package net.cyrabex.android.function.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import net.cyrabex.android.R;
import net.cyrabex.android.LoggedIn;
import net.cyrabex.android.activity.ChoosePaymentMethodActivity;
import net.cyrabex.android.activity.TradeDetailActivity;
import net.cyrabex.android.activity.TradeListActivityV2Test;
import net.cyrabex.android.util.ListCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * 支付宝扫码收款：选择收款方式 → 下单出码 → 顾客付款 → 轮询到结果页（已收款）与交易详情；超限额；返回键撤销未付订单；
 * 下单被拒、轮询到失败时显示服务端的错误
 */
@RunWith(RobolectricTestRunner.class)
public class AlipayQrcodeActivityTest {
    /**
     * Started by LoggedIn.start before each test and stopped after it.
     */
    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = LoggedIn.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The amount extra is in cents: 1234 is shown as 12.34 and 600 as 6.00.
     */
    private AlipayQrcodeActivity qrShown(int cents) throws Exception {
        Intent choose = new Intent(RuntimeEnvironment.getApplication(), ChoosePaymentMethodActivity.class)
                .putExtra("amount", cents);
        ChoosePaymentMethodActivity chooser = Robolectric.buildActivity(ChoosePaymentMethodActivity.class, choose)
                .setup().get();
        chooser.findViewById(R.id.alipay_layout).performClick();
        Intent qr = shadowOf(chooser).getNextStartedActivity();
        AlipayQrcodeActivity screen = Robolectric.buildActivity(AlipayQrcodeActivity.class, qr).setup().get();
        LoggedIn.waitFor(10, () -> screen.cancelable); // 二维码图片已显示
        return screen;
    }

    @Test
    public void paidQrOrderShowsSuccess() throws Exception {
        AlipayQrcodeActivity screen = qrShown(1234);
        assertEquals("12.34", ((TextView) screen.findViewById(R.id.title_view)).getText().toString());

        // customerPays returns the status the server reports for this syssn: a success status
        // here, and the closed-order status after a cancel.
        assertEquals("支付成功", LoggedIn.customerPays(server, (String) screen.responseData.get("syssn")));
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        LoggedIn.waitFor(20, () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals("true", result.getStringExtra("result"));
        // 转屏重建结果页：这笔交易还在
        AlipayQrcodeResultActivity done = Robolectric.buildActivity(AlipayQrcodeResultActivity.class, result)
                .setup().recreate().get();
        // The result title joins the amount from the intent with the received text.
        assertEquals("12.34元已收款", ((TextView) done.findViewById(R.id.title_view)).getText().toString());
        // On success the right button is shown and the home button is hidden.
        assertTrue(done.findViewById(R.id.right_button).isShown() && !done.findViewById(R.id.home_btn).isShown());
        // 交易列表里这笔支付宝扫码单的详情
        TradeDetailActivity detail = TradeListActivityV2Test.openTrade(TradeListActivityV2Test.tradeList(), "￥12.34");
        // The row is found by its amount label in the trade list.
        assertEquals("收款成功", ((TextView) detail.findViewById(R.id.tv_content7)).getText().toString());
    }

    /** 超过扫码单笔限额（999999.99 元）：支付宝、微信扫码都说金额超限 */
    @Test
    public void overLimitAmountShowsQrLimit() throws Exception {
        // 99999999 cents is 999999.99 yuan; both QR pay buttons answer with a limit dialog.
        Intent choose = new Intent(RuntimeEnvironment.getApplication(), ChoosePaymentMethodActivity.class)
                .putExtra("amount", 99999999);
        ChoosePaymentMethodActivity chooser = Robolectric.buildActivity(ChoosePaymentMethodActivity.class, choose)
                .setup().get();
        chooser.findViewById(R.id.alipay_layout).performClick();
        AlertDialog limit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("收款金额超过支付宝扫码收款的单笔限额", shadowOf(limit).getMessage().toString());
        limit.dismiss();
        chooser.findViewById(R.id.wechatpay_layout).performClick();
        assertEquals("收款金额超过微信扫码收款的单笔限额",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // Neither click started any screen.
        assertNull(shadowOf(chooser).getNextStartedActivity());
    }

    @Test
    public void backCancelsUnpaidOrder() throws Exception {
        AlipayQrcodeActivity screen = qrShown(600);
        screen.findViewById(R.id.qr_guide_hide).performClick(); // 首次使用的引导层
        // Only an ACTION_DOWN back event is sent, and it is enough to bring up the confirm dialog.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.alipay_qrcode_confirm), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the confirm click's posted work, so the cancel screen's intent is queued before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlipayRepealCollectionProcessActivity cancelling = Robolectric.buildActivity(
                AlipayRepealCollectionProcessActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // The cancel process finishes on its own, and its next started intent is the result
        // screen.
        LoggedIn.waitFor(10, cancelling::isFinishing);
        Intent result = shadowOf(cancelling).getNextStartedActivity();
        assertEquals(AlipayRepealCollectionResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("true", result.getStringExtra("result"));
        // 转屏重建结果页：撤销的这笔交易还在
        AlipayRepealCollectionResultActivity closed = Robolectric.buildActivity(
                AlipayRepealCollectionResultActivity.class, result).setup().recreate().get();
        // The 600-cent order shows as 6.00 at the start of the result text.
        assertTrue(((TextView) closed.findViewById(R.id.tx_res)).getText().toString().startsWith("6.00"));
        // Once cancelled, the order can no longer be paid and the server reports it closed.
        assertEquals("订单已关闭", LoggedIn.customerPays(server, (String) screen.responseData.get("syssn")));
    }

    @Test
    public void refusedOrderShowsServerError() throws Exception {
        // An amount of 0 passes the chooser but is refused when the order is placed.
        Intent choose = new Intent(RuntimeEnvironment.getApplication(), ChoosePaymentMethodActivity.class)
                .putExtra("amount", 0);
        ChoosePaymentMethodActivity chooser = Robolectric.buildActivity(ChoosePaymentMethodActivity.class, choose)
                .setup().get();
        chooser.findViewById(R.id.alipay_layout).performClick();
        AlipayQrcodeActivity screen = Robolectric.buildActivity(AlipayQrcodeActivity.class,
                shadowOf(chooser).getNextStartedActivity()).setup().get();
        // Waits until the error dialog is showing and the screen's requesting flag has cleared.
        LoggedIn.waitFor(10, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && !screen.requesting);
        assertEquals("交易金额无效", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    /** 轮询回复（/trade/v1/tradeinfo 解析后的一行）交给轮询的 handler */
    private static void pollReply(AlipayQrcodeActivity screen, String respcd, String resperr) {
        // One parsed row as the handler reads it: the code under test, cancel "0", a merchant name
        // and the error text.
        HashMap<String, Object> row = new HashMap<String, Object>();
        row.put("respcd", respcd);
        row.put("cancel", "0");
        row.put("mchntnm", "测试商户");
        row.put("resperr", resperr);
        ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
        rows.add(row);
        // Building the key from respcd keeps the two replies in a test from overwriting each other
        // in the cache.
        String key = "tqr-" + respcd;
        ListCache.getInstance().put(key, rows);
        // A what=1 message whose bundle says the JSON is ready (json_return 1, respCode "0000")
        // and where to find it in the cache.
        Message msg = screen.uiHandler.obtainMessage(1);
        Bundle data = new Bundle();
        data.putInt("json_return", 1);
        data.putString("respCode", "0000");
        data.putString("json_cache_key", key);
        msg.setData(data);
        // pendingFlag is set true before sending, so a false value afterwards shows that the
        // handler cleared it.
        screen.errorData = new HashMap<String, Object>();
        screen.pendingFlag = true;
        msg.sendToTarget();
        // Idling runs the handler before pollReply returns, so the caller can check the outcome at
        // once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pollKeepsWaitingThenShowsRefusal() throws Exception {
        AlipayQrcodeActivity screen = qrShown(700);
        // For this code the handler clears pendingFlag and starts no screen.
        pollReply(screen, "1145", "顾客正在付款，请稍候");
        assertEquals(false, screen.pendingFlag); // 继续轮询
        assertNull(shadowOf(screen).peekNextStartedActivity());
        // For this code the handler starts the result screen with result "false" and the code, and
        // that screen shows the resperr text.
        pollReply(screen, "1136", "余额不足");
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals("false", result.getStringExtra("result"));
        assertEquals("1136", result.getStringExtra("respCode"));
        AlipayQrcodeResultActivity done = Robolectric.buildActivity(AlipayQrcodeResultActivity.class, result)
                .setup().get();
        assertEquals("余额不足", ((TextView) done.findViewById(R.id.error_info)).getText().toString());
    }
}
