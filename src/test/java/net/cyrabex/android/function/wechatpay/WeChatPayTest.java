/*
 * Covers WeChat collection from the payment chooser. It shows a QR order and receives payment,
 * closes an unpaid order on back, and pays by scanning the customer's code with waiting,
 * cancellation, refusal and expired-session outcomes. The chooser helper builds the screen with an
 * amount in cents, and each later screen is built from the intent the one before it started. The
 * customer side is played by LoggedIn.customerPays against the server, using the order number the
 * app got back.
 */
package net.cyrabex.android.function.wechatpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dtr.zxing.activity.CaptureActivity;

import net.cyrabex.android.R;
import net.cyrabex.android.LoggedIn;
import net.cyrabex.android.activity.ChoosePaymentMethodActivity;
import net.cyrabex.android.function.alipay.AlipayQrcodeResultActivity;
import net.cyrabex.android.util.LogManager;
import net.cyrabex.android.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** 微信收款：二维码下单 → 顾客付款 → 结果页；扫顾客付款码 → 等顾客付款或冲正；退出时关闭订单 */
@RunWith(RobolectricTestRunner.class)
public class WeChatPayTest {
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
     * The amount is passed in cents as the "amount" extra, so 500 is shown as 5.00.
     */
    private ChoosePaymentMethodActivity chooser(int cents) {
        Intent choose = new Intent(RuntimeEnvironment.getApplication(), ChoosePaymentMethodActivity.class)
                .putExtra("amount", cents);
        return Robolectric.buildActivity(ChoosePaymentMethodActivity.class, choose).setup().get();
    }

    private WeChatQrcodeActivity qrShown(int cents) throws Exception {
        ChoosePaymentMethodActivity chooser = chooser(cents);
        chooser.findViewById(R.id.wechatpay_layout).performClick();
        WeChatQrcodeActivity screen = Robolectric.buildActivity(WeChatQrcodeActivity.class,
                shadowOf(chooser).getNextStartedActivity()).setup().get();
        // qrShown becomes true only after the order is created and its code is drawn.
        LoggedIn.waitFor(10, () -> screen.qrShown);
        return screen;
    }

    @Test
    public void paidQrOrderShowsSuccess() throws Exception {
        WeChatQrcodeActivity screen = qrShown(500);
        assertEquals("5.00", ((TextView) screen.findViewById(R.id.wx_amount_text)).getText().toString());
        // The order number syssn comes from the create response kept in resultData; paying it on
        // the server must report success.
        assertEquals("支付成功", LoggedIn.customerPays(server, (String) screen.resultData.get("syssn")));
        // The screen notices the payment asynchronously, so this wait is longer than the one for
        // the QR code.
        LoggedIn.waitFor(20, () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals("5.00元已收款", received(result));
    }

    /** 低密度屏（ldpi，密度 0.75）也能画出二维码 */
    @Test
    @Config(qualifiers = "ldpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrShownOnLowDensityScreen() throws Exception {
        // The ldpi qualifier and native graphics make the QR bitmap render at density 0.75.
        WeChatQrcodeActivity screen = qrShown(500);
        assertEquals("5.00", ((TextView) screen.findViewById(R.id.wx_amount_text)).getText().toString());
    }

    /** 结果页（支付宝、微信共用）的标题 */
    private static String received(Intent result) {
        // The result screen is shared, and the "result" extra "true" marks success.
        assertEquals(AlipayQrcodeResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("true", result.getStringExtra("result"));
        AlipayQrcodeResultActivity done = Robolectric.buildActivity(AlipayQrcodeResultActivity.class, result)
                .setup().get();
        return ((TextView) done.findViewById(R.id.title_view)).getText().toString();
    }

    @Test
    public void backClosesUnpaidOrder() throws Exception {
        WeChatQrcodeActivity screen = qrShown(800);
        // Both key down and key up are dispatched so that the back press is a complete press.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog closing = ShadowDialog.getLatestDialog();
        assertEquals("正在关闭订单", shadowOf((ProgressDialog) closing).getMessage().toString());
        // The progress dialog is dismissed once the close call returns, and after that the screen
        // must be finishing.
        LoggedIn.waitFor(10, () -> !closing.isShowing());
        assertTrue(screen.isFinishing());
        // 关闭后的订单顾客不能再付
        assertEquals("订单已关闭", LoggedIn.customerPays(server, (String) screen.resultData.get("syssn")));
    }

    /** 收款页“扫一扫” → 扫码页（替身，给它顾客的付款码）→ 等待页 */
    private WeChatScanQrActivity scanned(int cents, String code) {
        ChoosePaymentMethodActivity chooser = chooser(cents);
        chooser.findViewById(R.id.scan_pay_layout).performClick();
        Intent scan = shadowOf(chooser).getNextStartedActivity();
        assertEquals(Utils.formatAmount("" + cents), scan.getStringExtra("amt"));
        // The capture screen takes the customer's code from the "code" extra and at once starts
        // the waiting screen.
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class,
                scan.putExtra("code", code)).setup().get();
        Intent wait = shadowOf(scanner).getNextStartedActivity();
        assertNotNull(wait);
        return Robolectric.buildActivity(WeChatScanQrActivity.class, wait).setup().get();
    }

    /** 服务端答 1145（等顾客付款）：等待页按订单号查询，顾客付款后查到结果 */
    @Test
    public void scannedPayCodeWaitsForCustomer() throws Exception {
        WeChatScanQrActivity waiting = scanned(1999, "130000000000001234");
        assertEquals("19.99元", ((TextView) waiting.findViewById(R.id.wx_pro_amount)).getText().toString());
        // orderSn is set once the pay-by-code request returns an order number.
        LoggedIn.waitFor(10, () -> waiting.orderSn != null);
        Thread.sleep(2500); // 查询过至少一次，仍在等
        assertNull(shadowOf(waiting).peekNextStartedActivity());
        // The customer pays only after the waiting screen has queried at least once, which proves
        // it keeps querying until payment.
        assertEquals("支付成功", LoggedIn.customerPays(server, waiting.orderSn));
        LoggedIn.waitFor(20, () -> shadowOf(waiting).peekNextStartedActivity() != null);
        assertEquals("19.99元已收款", received(shadowOf(waiting).getNextStartedActivity()));
    }

    /** 等待中点取消：冲正 800209，服务端关闭订单，应用记下冲正成功 */
    @Test
    public void cancelWhileWaitingReversesOrder() throws Exception {
        WeChatScanQrActivity waiting = scanned(700, "130000000000004321");
        LoggedIn.waitFor(10, () -> waiting.orderSn != null);
        waiting.findViewById(R.id.wx_btn_cancel).performClick();
        LoggedIn.waitFor(10, waiting::isFinishing);
        assertEquals("订单已关闭", LoggedIn.customerPays(server, waiting.orderSn));
        // Reversal success is checked in the app's recent logs, because the screen shows nothing
        // after it finishes.
        LoggedIn.waitFor(() -> LogManager.getRecentLogs().stream()
                .anyMatch(line -> line.contains("GET_WECHAT_QR_API_SUCCESS")));
    }

    @Test
    public void refusedPayCodeShowsServerError() throws Exception {
        // The server refuses this code, and the dialog shows the server's message followed by a
        // request to scan again.
        WeChatScanQrActivity waiting = scanned(300, "990000");
        LoggedIn.waitFor(10, () -> waiting.dialog.isShowing());
        assertEquals("付款码已失效，请重新扫码,请重新扫描", shadowOf(waiting.dialog).getMessage().toString());
    }

    /** 会话已失效（服务端重启过）：服务端答 1117 且无订单号，等待页转到失败结果页，不一直等 */
    @Test
    public void expiredSessionEndsWaitOnFailure() throws Exception {
        // Restarting on the same port keeps the app's URLs valid but drops its session.
        int port = server.getPort();
        server.stop();
        server = new StubServer(port).start();
        WeChatScanQrActivity waiting = scanned(600, "130000000000005678");
        LoggedIn.waitFor(10, () -> shadowOf(waiting).peekNextStartedActivity() != null);
        Intent result = shadowOf(waiting).getNextStartedActivity();
        assertEquals(AlipayQrcodeResultActivity.class.getName(), result.getComponent().getClassName());
        // "false" sends the result screen down its failure path.
        assertEquals("false", result.getStringExtra("result"));
    }
}
