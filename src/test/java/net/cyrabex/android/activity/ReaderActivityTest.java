package net.cyrabex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.cyrabex.android.LoggedIn;
import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.ArticleInfo;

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

/** 刷卡收款：收款方式页 → 刷卡页（蓝牙刷卡器替身）→ 签名 → 交易处理 /trade/payment2 → 结果页 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoggedIn.ParentShadow.class)
public class ReaderActivityTest {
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

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** 在签名页画一笔并提交，返回交易处理页的 Intent */
    static Intent sign(PaintActivity paint) throws InterruptedException {
        touch(paint.signView, MotionEvent.ACTION_DOWN, 5, 5);
        for (int i = 1; i <= 20; i++) {
            touch(paint.signView, MotionEvent.ACTION_MOVE, 5 + i * 30, 5 + i * 25);
        }
        touch(paint.signView, MotionEvent.ACTION_UP, 620, 520);
        touch(paint.findViewById(R.id.submitButton), MotionEvent.ACTION_UP, 1, 1);
        return ReaderRig.waitForStart(paint, TradeProcessActivity.class);
    }

    /** 收款方式页选刷卡收款，返回刷卡页的 Intent */
    static Intent startSwipe(int cents) throws InterruptedException {
        ChoosePaymentMethodActivity choose = Robolectric.buildActivity(ChoosePaymentMethodActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChoosePaymentMethodActivity.class)
                        .putExtra("amount", cents)).setup().get();
        choose.startSwipeCollection(cents);
        return ReaderRig.waitForStart(choose, ReaderActivity.class);
    }

    static Intent pay(int cents) throws InterruptedException {
        return readSignAndSend(startSwipe(cents), SuccessResultActivity.class);
    }

    /** 刷卡页读卡 → 签名 → 交易处理，返回结果页的 Intent */
    static Intent readSignAndSend(Intent toReader, Class<?> result) throws InterruptedException {
        ActivityController<ReaderActivity> reader = Robolectric.buildActivity(ReaderActivity.class, toReader).setup();
        Intent toPaint = ReaderRig.waitForStart(reader.get(), PaintActivity.class);
        // 刷卡页已 finish：等读卡后的版本查询用完链路，再如同系统那样走完 onPause（断开链路）
        ReaderRig.waitForTask(ReaderVersionCheckTask.class);
        reader.pause().stop().destroy();
        PaintActivity paint = Robolectric.buildActivity(PaintActivity.class, toPaint).setup().get();
        Intent toProcess = sign(paint);
        TradeProcessActivity process = Robolectric.buildActivity(TradeProcessActivity.class, toProcess)
                .setup().get();
        return ReaderRig.waitForStart(process, result);
    }

    /** 主界面收款页键盘输入 12.34 → 收款 → 刷卡付款；付款后回到收款页，金额已清零 */
    @Test
    public void cardPaymentReachesResultAndServerList() throws Exception {
        LoggedIn.allowLocalActivities();
        rig.server.addNotice("今日到账提醒", "{}"); // 主界面取最新通知，应答 0000 时带一条
        ActivityController<QfMainActivity> main = Robolectric.buildActivity(QfMainActivity.class).setup();
        AcquiringActivity keypad = (AcquiringActivity) main.get().getLocalActivityManager().getActivity("subActivity1");
        for (int key : new int[] { R.id.key1Button, R.id.key2Button, R.id.dotButton, R.id.key3Button, R.id.key4Button }) {
            keypad.findViewById(key).performClick();
        }
        keypad.findViewById(R.id.acquiringAmountButton).performClick();
        Intent toChoose = ReaderRig.waitForStart(keypad, ChoosePaymentMethodActivity.class);
        main.pause().stop();
        ChoosePaymentMethodActivity choose = Robolectric.buildActivity(ChoosePaymentMethodActivity.class, toChoose)
                .setup().get();
        choose.startSwipeCollection(choose.amount);
        Intent result = readSignAndSend(ReaderRig.waitForStart(choose, ReaderActivity.class), SuccessResultActivity.class);
        SuccessResultActivity success = Robolectric.buildActivity(SuccessResultActivity.class, result)
                .setup().get();
        String shown = ((TextView) success.findViewById(R.id.success_money)).getText().toString();
        assertTrue(shown, shown.contains("12.34"));
        String syssn = BaseApplication.articleInfo.getUnit();
        assertTrue(syssn != null && !syssn.equals(""));
        Map<String, String> row = rig.trades().get(syssn);
        assertEquals("000000", row.get("busicd"));
        assertEquals("0000", row.get("respcd"));
        assertEquals("1234", row.get("txamt"));
        assertEquals(1, rig.reader.getTradeCount());
        main.restart().resume();
        assertEquals("0.00", ((TextView) keypad.findViewById(R.id.amountText)).getText().toString());
    }

    /** 更新密钥页跑到结果页：只显示成功一栏，点确定离开 */
    static void updateKeys(Intent toUpdate) throws InterruptedException {
        ActivityController<UpdateKeysActivity> c = Robolectric.buildActivity(UpdateKeysActivity.class, toUpdate).setup();
        Intent result = ReaderRig.waitForStart(c.get(), UpdateResultActivity.class);
        c.pause().stop().destroy();
        UpdateResultActivity done = Robolectric.buildActivity(UpdateResultActivity.class, result).setup().get();
        assertTrue(done.findViewById(R.id.success_button).isShown());
        assertTrue(!done.findViewById(R.id.retry_button).isShown() && !done.findViewById(R.id.home_button).isShown());
        done.findViewById(R.id.success_button).performClick();
    }

    /** 对话框的消息，并点它的确定 */
    static String confirmDialog() {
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
        LoggedIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("需要先更新安全密钥", confirmDialog());
        updateKeys(ReaderRig.waitForStart(first, UpdateKeysActivity.class));

        RepealActivity repeal = Robolectric.buildActivity(RepealActivity.class).setup().get();
        ((EditText) repeal.findViewById(R.id.repeal_pwd_input)).setText("123456");
        repeal.findViewById(R.id.btn_submit).performClick();
        readSignAndSend(ReaderRig.waitForStart(repeal, ReaderActivity.class), SuccessResultActivity.class);

        Map<String, Map<String, String>> trades = rig.trades();
        assertEquals("2", trades.get(paid.getUnit()).get("cancel"));
        assertEquals(2, trades.size());
        assertEquals(2, rig.reader.getTradeCount());
        assertEquals(2, rig.reader.getKeyVersion());
    }

    /** 服务端拒绝（超出单笔限额 1061）：失败页显示服务端的错误说明，服务端记下失败的交易 */
    @Test
    public void refusedPaymentShowsServerError() throws Exception {
        Intent result = readSignAndSend(startSwipe(5000001), FailedResultActivity.class);
        assertEquals("1061", result.getStringExtra("respCode"));
        FailedResultActivity failed = Robolectric.buildActivity(FailedResultActivity.class, result).setup().get();
        assertEquals("超出单笔交易限额", ((TextView) failed.findViewById(R.id.bank_number)).getText().toString());
        assertEquals("交易失败", ((TextView) failed.findViewById(R.id.title)).getText().toString());
        // 收款失败只显示第一组按钮
        assertTrue(failed.findViewById(R.id.btn_primary_1).isShown() && !failed.findViewById(R.id.btn_sec_1).isShown());
        assertEquals("1061", rig.trades().values().iterator().next().get("respcd"));
    }
}
