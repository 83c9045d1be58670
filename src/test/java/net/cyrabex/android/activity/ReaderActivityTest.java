/*
 * Exercises swipe payments through the StandInReader that ReaderRig wires to the app's Bluetooth
 * socket. Each test gets a ReaderRig that starts the server, logs in and activates the reader, and
 * stops all of it afterwards. Robolectric only records started intents, so the static helpers
 * build each next screen by hand from the intent the previous one started: swipe, signature, trade
 * processing, then the result screen. The tests cover a keypad payment, cancelling a paid trade
 * after a key update, cancelling a pre-authorisation, cancelling a pre-authorisation completion,
 * and a payment the server refuses. Each result is checked against the server trade list from
 * rig.trades() and the reader's counters.
 */
package net.cyrabex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.cyrabex.android.LoggedIn;
import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.ArticleInfo;
import net.cyrabex.android.function.preauthorization.PreAuthorizationCompleteProcessActivity;
import net.cyrabex.android.function.preauthorization.PreAuthorizationDetailActivity;
import net.cyrabex.android.function.preauthorization.PreAuthorizationInputMountActivity;
import net.cyrabex.android.function.preauthorization.PreAuthorizationListActivity;
import net.cyrabex.android.function.preauthorization.SuccessPreAuthorizationCompleteActivity;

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

/**
 * 刷卡收款：收款方式页 → 刷卡页（蓝牙刷卡器替身）→ 签名 → 交易处理 /trade/payment2 → 结果页；
 * 预授权：列表 → 输入金额 → 刷卡，详情里撤销、完成与撤销完成
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoggedIn.ParentShadow.class)
public class ReaderActivityTest {
    /**
     * Created in setUp. Its stop also shuts the card reader down and detaches the StandInReader,
     * so no link carries over to the next test.
     */
    private ReaderRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new ReaderRig();
        rig.login();
        rig.activate();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /**
     * Dispatches one synthetic touch whose down time and event time are both now. The event is
     * recycled afterwards because MotionEvent.obtain takes it from a pool.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** 在签名页画一笔并提交，返回交易处理页的 Intent */
    static Intent sign(PaintActivity paint) throws InterruptedException {
        // One down, twenty moves stepping 30 px right and 25 px down (the last at 605,505), then
        // an up at 620,520, leave one stroke across the signature view.
        touch(paint.signView, MotionEvent.ACTION_DOWN, 5, 5);
        for (int i = 1; i <= 20; i++) {
            touch(paint.signView, MotionEvent.ACTION_MOVE, 5 + i * 30, 5 + i * 25);
        }
        touch(paint.signView, MotionEvent.ACTION_UP, 620, 520);
        // 签名板只占金额、姓名和两个按钮剩下的地方：提交在屏幕上（有高度，且在窗口之内）
        View submit = paint.findViewById(R.id.submitButton);
        int[] at = new int[2];
        // at receives x then y; only y is used for the on-screen check.
        submit.getLocationInWindow(at);
        int windowHeight = paint.getWindow().getDecorView().getHeight();
        assertTrue("提交 y=" + at[1] + " h=" + submit.getHeight() + " window=" + windowHeight,
                submit.getHeight() > 0 && at[1] + submit.getHeight() <= windowHeight);
        touch(submit, MotionEvent.ACTION_UP, 1, 1);
        return ReaderRig.waitForStart(paint, TradeProcessActivity.class);
    }

    /** 收款方式页选刷卡收款，返回刷卡页的 Intent */
    static Intent startSwipe(int cents) throws InterruptedException {
        // The cents go both into the amount extra and into startSwipeCollection. The reader-screen
        // intent the chooser starts is returned.
        ChoosePaymentMethodActivity choose = Robolectric.buildActivity(ChoosePaymentMethodActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChoosePaymentMethodActivity.class)
                        .putExtra("amount", cents)).setup().get();
        choose.startSwipeCollection(cents);
        return ReaderRig.waitForStart(choose, ReaderActivity.class);
    }

    /**
     * After this returns, BaseApplication.articleInfo describes the paid trade; the cancel test
     * reads its fields from there.
     */
    public static Intent pay(int cents) throws InterruptedException {
        return readSignAndSend(startSwipe(cents), SuccessResultActivity.class);
    }

    /** 刷卡页读卡 → 签名 → 交易处理，返回结果页的 Intent */
    static Intent readSignAndSend(Intent toReader, Class<?> result) throws InterruptedException {
        ActivityController<ReaderActivity> reader = Robolectric.buildActivity(ReaderActivity.class, toReader).setup();
        // The controller is kept because the reader screen finishes itself, and its lifecycle is
        // driven by hand afterwards.
        Intent toPaint = ReaderRig.waitForStart(reader.get(), PaintActivity.class);
        // 刷卡页已 finish：等读卡后的版本查询用完链路，再如同系统那样走完 onPause（断开链路）
        ReaderRig.waitForTask(ReaderVersionCheckTask.class);
        // This must come after waitForTask: pausing sooner would break the link while the version
        // check still uses it.
        reader.pause().stop().destroy();
        PaintActivity paint = Robolectric.buildActivity(PaintActivity.class, toPaint).setup().get();
        Intent toProcess = sign(paint);
        TradeProcessActivity process = Robolectric.buildActivity(TradeProcessActivity.class, toProcess)
                .setup().get();
        // The caller picks the awaited result class, so a refused trade can wait for
        // FailedResultActivity instead of the success screen.
        return ReaderRig.waitForStart(process, result);
    }

    /** 主界面收款页键盘输入 12.34 → 收款 → 刷卡付款；付款后回到收款页，金额已清零 */
    @Test
    @Config(qualifiers = "w360dp-h640dp-hdpi")
    public void cardPaymentReachesResultAndServerList() throws Exception {
        // Called before the main screen is built, because its tabs are local activities fetched by
        // id below.
        LoggedIn.allowLocalActivities();
        ActivityController<QfMainActivity> main = Robolectric.buildActivity(QfMainActivity.class).setup();
        AcquiringActivity keypad = (AcquiringActivity) main.get().getLocalActivityManager().getActivity("subActivity1");
        // Keys 1, 2, dot, 3, 4 type 12.34, which the server row later shows as txamt 1234.
        for (int key : new int[] { R.id.key1Button, R.id.key2Button, R.id.dotButton, R.id.key3Button, R.id.key4Button }) {
            keypad.findViewById(key).performClick();
        }
        keypad.findViewById(R.id.acquiringAmountButton).performClick();
        Intent toChoose = ReaderRig.waitForStart(keypad, ChoosePaymentMethodActivity.class);
        // The main screen is paused and stopped while the payment screens run; it is restarted at
        // the end to check that the keypad was reset.
        main.pause().stop();
        ChoosePaymentMethodActivity choose = Robolectric.buildActivity(ChoosePaymentMethodActivity.class, toChoose)
                .setup().get();
        choose.startSwipeCollection(choose.amount);
        Intent result = readSignAndSend(ReaderRig.waitForStart(choose, ReaderActivity.class), SuccessResultActivity.class);
        SuccessResultActivity success = Robolectric.buildActivity(SuccessResultActivity.class, result)
                .setup().get();
        String shown = ((TextView) success.findViewById(R.id.success_money)).getText().toString();
        assertTrue(shown, shown.contains("12.34"));
        // The unit field of articleInfo holds the syssn of the last trade, which is the key into
        // rig.trades().
        String syssn = BaseApplication.articleInfo.getUnit();
        assertTrue(syssn != null && !syssn.equals(""));
        Map<String, String> row = rig.trades().get(syssn);
        assertEquals("000000", row.get("busicd"));
        assertEquals("0000", row.get("respcd"));
        assertEquals("1234", row.get("txamt"));
        // Exactly one trade was counted by the StandInReader for this single swipe.
        assertEquals(1, rig.reader.getTradeCount());
        main.restart().resume();
        assertEquals("0.00", ((TextView) keypad.findViewById(R.id.amountText)).getText().toString());
    }

    /** 更新密钥页跑到结果页：只显示成功一栏，点确定离开 */
    static void updateKeys(Intent toUpdate) throws InterruptedException {
        // The controller is kept so the update screen can be paused, stopped and destroyed once
        // the result screen is awaited.
        ActivityController<UpdateKeysActivity> c = Robolectric.buildActivity(UpdateKeysActivity.class, toUpdate).setup();
        Intent result = ReaderRig.waitForStart(c.get(), UpdateResultActivity.class);
        c.pause().stop().destroy();
        UpdateResultActivity done = Robolectric.buildActivity(UpdateResultActivity.class, result).setup().get();
        assertTrue(done.findViewById(R.id.success_button).isShown());
        // Retry and home must both be hidden; only the success button shows.
        assertTrue(!done.findViewById(R.id.retry_button).isShown() && !done.findViewById(R.id.home_button).isShown());
        done.findViewById(R.id.success_button).performClick();
    }

    /** 对话框的消息，并点它的确定 */
    static String confirmDialog() {
        // Assumes the latest dialog is an AlertDialog. Its message is read before the positive
        // button is clicked.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = shadowOf(d).getMessage().toString();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return message;
    }

    /** 撤销：交易列表选中刚才的交易 → 撤销页输入登录密码 → 刷同一张卡 → /trade/cancel2 */
    @Test
    public void cancelOfPaidTradeRestoresIt() throws Exception {
        pay(1000);
        ArticleInfo paid = BaseApplication.articleInfo;
        // Builds the map a trade-list row hands to openTradeDetail, filled from the paid trade's
        // ArticleInfo; RepealActivity is built below with no intent extras.
        HashMap<String, Object> trade = new HashMap<>();
        trade.put("busicd", "000000");
        trade.put("sysSn", paid.getUnit());
        trade.put("oriClisn", paid.getShortName());
        trade.put("oriBusiCode", paid.getMaxValue());
        trade.put("refoundTime", paid.getRawValue());
        trade.put("amount", paid.getRemark());
        trade.put("card", paid.getState());
        TradeListActivityV2.openTradeDetail(trade);

        // 刷卡器密钥还没更新：先提示更新密钥，更新后再撤销
        RepealActivity first = Robolectric.buildActivity(RepealActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.repeal_pwd_input)).setText("123456");
        first.findViewById(R.id.btn_submit).performClick();
        // A ProgressDialog is itself an AlertDialog, so it is excluded explicitly, and only a
        // dialog that is showing counts.
        LoggedIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("需要先更新安全密钥", confirmDialog());
        updateKeys(ReaderRig.waitForStart(first, UpdateKeysActivity.class));

        // A fresh RepealActivity is built for the second try, after the key update.
        RepealActivity repeal = Robolectric.buildActivity(RepealActivity.class).setup().get();
        ((EditText) repeal.findViewById(R.id.repeal_pwd_input)).setText("123456");
        repeal.findViewById(R.id.btn_submit).performClick();
        readSignAndSend(ReaderRig.waitForStart(repeal, ReaderActivity.class), SuccessResultActivity.class);

        Map<String, Map<String, String>> trades = rig.trades();
        // The original row is marked cancel 2, and the cancel adds a second row. The reader
        // counted two trades and ends at key version 2 after the update.
        assertEquals("2", trades.get(paid.getUnit()).get("cancel"));
        assertEquals(2, trades.size());
        assertEquals(2, rig.reader.getTradeCount());
        assertEquals(2, rig.reader.getKeyVersion());
    }

    /** 预授权列表（工具页“预授权”），等第一页载入 */
    private static PreAuthorizationListActivity preAuthList() throws InterruptedException {
        PreAuthorizationListActivity list = Robolectric.buildActivity(PreAuthorizationListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.order_list);
        LoggedIn.waitFor(() -> rows.getAdapter().getCount() > 1); // 第一行之外还有页脚
        return list;
    }

    /** 金额键盘输入 50 元并确认 */
    private static void enter50(PreAuthorizationInputMountActivity input) {
        input.findViewById(R.id.key_5).performClick();
        input.findViewById(R.id.key_0).performClick();
        // Runs tasks the key clicks posted to the main looper before confirm is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        input.findViewById(R.id.confirm_btn).performClick();
    }

    /** 列表 → 新预授权 → 输入 50 元（先按提示更新工作密钥）→ 刷卡、签名、发送，返回预授权的 syssn */
    private static String preAuth50() throws InterruptedException {
        BaseApplication.keysUpdated = false; // 新启动的应用
        PreAuthorizationListActivity list = Robolectric.buildActivity(PreAuthorizationListActivity.class).setup().get();
        list.findViewById(R.id.input).performClick();
        PreAuthorizationInputMountActivity input = LoggedIn.next(list);
        enter50(input);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ActivityController<UpdateKeysActivity> keys = Robolectric.buildActivity(UpdateKeysActivity.class,
                ReaderRig.waitForStart(input, UpdateKeysActivity.class)).setup();
        // The key update must report the string true before confirm is pressed a second time; that
        // second press leads to the reader screen.
        assertEquals("true", ReaderRig.waitForStart(keys.get(), UpdateResultActivity.class).getStringExtra("result"));
        keys.pause().stop().destroy();
        input.findViewById(R.id.confirm_btn).performClick();
        readSignAndSend(ReaderRig.waitForStart(input, ReaderActivity.class), SuccessResultActivity.class);
        // Read after the success screen is awaited, so articleInfo holds the pre-authorisation
        // just made.
        return BaseApplication.articleInfo.getUnit();
    }

    /** 点开列表第一行的预授权详情 */
    private static PreAuthorizationDetailActivity firstPreAuth(PreAuthorizationListActivity list, String status) {
        ListView rows = list.findViewById(R.id.order_list);
        // Row 0 is rendered from the adapter, checked for the given status text, clicked, and the
        // detail screen it starts is returned through LoggedIn.next.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(status, ((TextView) row.findViewById(R.id.preauth_status)).getText().toString());
        rows.performItemClick(row, 0, 0);
        return LoggedIn.next(list);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** 预授权 50.00 元 → 列表 → 详情（终端、商户、状态、按钮）→ 预授权撤销 → 刷卡 → 服务端记下撤销 202000 */
    @Test
    public void preAuthIsCancelledOnReader() throws Exception {
        String auth = preAuth50();
        // A fresh list is built so row 0 is expected to be the new pre-authorisation.
        PreAuthorizationDetailActivity detail = firstPreAuth(preAuthList(), "未完成");
        assertEquals("￥50.00", text(detail, R.id.tv_amount));
        assertEquals("预授权", text(detail, R.id.tx_status));
        // Terminal and merchant name shown on the detail screen must match the server's row for
        // this trade.
        assertEquals(rig.trades().get(auth).get("terminalid"), text(detail, R.id.tx_terminal_number));
        assertEquals(rig.trades().get(auth).get("mchntnm"), text(detail, R.id.tx_merchant_name));
        assertEquals("预授权完成", text(detail, R.id.btn_withdraw_first));
        assertEquals("预授权撤销", text(detail, R.id.btn_cancel));
        detail.findViewById(R.id.btn_cancel).performClick();
        readSignAndSend(ReaderRig.waitForStart(detail, ReaderActivity.class), SuccessResultActivity.class);
        Map<String, Map<String, String>> trades = rig.trades();
        assertEquals("2", trades.get(auth).get("cancel"));
        // articleInfo now holds the cancel, whose own server row carries busicd 202000 and the
        // full 5000 cents.
        Map<String, String> cancel = trades.get(BaseApplication.articleInfo.getUnit());
        assertEquals("202000", cancel.get("busicd"));
        assertEquals("5000", cancel.get("txamt"));
    }

    /** 预授权 → 详情“预授权完成”输入 50 元 → 列表显示已完成（033000）→ 详情“预授权完成撤销” → 刷卡 → 服务端记下 203000 */
    @Test
    public void completedPreAuthShowsCompletedAndItsCompletionIsCancelled() throws Exception {
        preAuth50();
        PreAuthorizationDetailActivity open = firstPreAuth(preAuthList(), "未完成");
        open.findViewById(R.id.btn_withdraw_first).performClick();
        PreAuthorizationInputMountActivity input = LoggedIn.next(open);
        enter50(input);
        // The completion goes from amount input through the processing screen straight to its
        // success screen, with no swipe in between.
        PreAuthorizationCompleteProcessActivity completing = LoggedIn.next(input);
        ReaderRig.waitForStart(completing, SuccessPreAuthorizationCompleteActivity.class);

        PreAuthorizationDetailActivity done = firstPreAuth(preAuthList(), "已完成");
        assertEquals("预授权完成", text(done, R.id.tx_status));
        assertEquals("预授权完成撤销", text(done, R.id.btn_withdraw_first));
        // The completion's syssn is found by scanning for the first server row with busicd 033000;
        // get fails the test if none exists.
        String completion = rig.trades().values().stream().filter(t -> t.get("busicd").equals("033000"))
                .findFirst().get().get("syssn");
        done.findViewById(R.id.btn_withdraw_first).performClick();
        readSignAndSend(ReaderRig.waitForStart(done, ReaderActivity.class), SuccessResultActivity.class);
        Map<String, Map<String, String>> trades = rig.trades();
        assertEquals("2", trades.get(completion).get("cancel"));
        assertEquals("203000", trades.get(BaseApplication.articleInfo.getUnit()).get("busicd"));
    }

    /** 服务端拒绝（超出单笔限额 1061）：失败页显示服务端的错误说明，服务端记下失败的交易 */
    @Test
    public void refusedPaymentShowsServerError() throws Exception {
        // 5000001 cents is 50000.01; the server refuses it with 1061, so the failure screen is
        // awaited instead of the success screen.
        Intent result = readSignAndSend(startSwipe(5000001), FailedResultActivity.class);
        assertEquals("1061", result.getStringExtra("respCode"));
        FailedResultActivity failed = Robolectric.buildActivity(FailedResultActivity.class, result).setup().get();
        assertEquals("超出单笔交易限额", ((TextView) failed.findViewById(R.id.bank_number)).getText().toString());
        assertEquals("交易失败", ((TextView) failed.findViewById(R.id.title)).getText().toString());
        // 收款失败只显示第一组按钮
        assertTrue(failed.findViewById(R.id.btn_primary_1).isShown() && !failed.findViewById(R.id.btn_sec_1).isShown());
        // trades() asks for all responses, so the refused trade appears, and its first row is
        // expected to carry 1061.
        assertEquals("1061", rig.trades().values().iterator().next().get("respcd"));
    }
}
