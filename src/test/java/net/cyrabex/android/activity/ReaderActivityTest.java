package net.cyrabex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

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

/** 刷卡收款：收款方式页 → 刷卡页（蓝牙刷卡器替身）→ 签名 → 交易处理 /trade/payment2 → 结果页 */
@RunWith(RobolectricTestRunner.class)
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

    public static Intent pay(int cents) throws InterruptedException {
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

    @Test
    public void cardPaymentReachesResultAndServerList() throws Exception {
        Intent result = pay(1234);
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

        RepealActivity repeal = Robolectric.buildActivity(RepealActivity.class).setup().get();
        ((EditText) repeal.findViewById(R.id.repeal_pwd_input)).setText("123456");
        repeal.findViewById(R.id.btn_submit).performClick();
        readSignAndSend(ReaderRig.waitForStart(repeal, ReaderActivity.class), SuccessResultActivity.class);

        Map<String, Map<String, String>> trades = rig.trades();
        assertEquals("2", trades.get(paid.getUnit()).get("cancel"));
        assertEquals(2, trades.size());
        assertEquals(2, rig.reader.getTradeCount());
    }

    /** 服务端拒绝（超出单笔限额 1061）：失败页显示服务端的错误说明，服务端记下失败的交易 */
    @Test
    public void refusedPaymentShowsServerError() throws Exception {
        Intent result = readSignAndSend(startSwipe(5000001), FailedResultActivity.class);
        assertEquals("1061", result.getStringExtra("respCode"));
        FailedResultActivity failed = Robolectric.buildActivity(FailedResultActivity.class, result).setup().get();
        assertEquals("超出单笔交易限额", ((TextView) failed.findViewById(R.id.bank_number)).getText().toString());
        assertEquals("1061", rig.trades().values().iterator().next().get("respcd"));
    }
}
