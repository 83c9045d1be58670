/*
 * Drives a credit-card repayment from the tools tab to the result screen: bank choice, manual card
 * entry, the confirm screen, a card swipe on ReaderActivity and the process screen. The same bank
 * name must appear at each stage. A ReaderRig logs in and is activated before the test and stopped
 * after it. Its openTool, waitForStart and waitForTask helpers provide each intent that the test
 * then builds into the next activity itself. The test also checks that only the confirm button
 * shows on success, that the recorded trade has the expected busicd, and that the bank name
 * survives recreation of the result screen.
 */
package net.cyrabex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.cyrabex.android.LoggedIn;
import net.cyrabex.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * 信用卡还款：工具页“信用卡还款”→ 选银行 → 手输卡号 → 确认页（银行名）→ 刷付款卡（刷卡器替身）
 * → /trade/tocredit → 结果页只显示成功
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoggedIn.ParentShadow.class)
public class CreditPayResultActivityTest {
    /**
     * Holds the stub server side of the test and records its trades, which are read back through
     * trades().
     */
    private ReaderRig rig;
    private Intent main;

    @Before
    public void setUp() throws Exception {
        rig = new ReaderRig();
        // The main-screen intent returned by login is the starting point for openTool.
        main = rig.login();
        rig.activate();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void repaymentShowsBankNameAndOnlyTheSuccess() throws Exception {
        CreditPayHistoryActivity history = Robolectric.buildActivity(CreditPayHistoryActivity.class,
                ReaderRig.openTool(main, "信用卡还款", CreditPayHistoryActivity.class)).setup().get();
        CreditBankListActivity banks = Robolectric.buildActivity(CreditBankListActivity.class,
                ReaderRig.waitForStart(history, CreditBankListActivity.class)).setup().get();
        ListView list = banks.findViewById(R.id.credit_bank_list);
        // Clicks position 1, the second row of the bank list. The bank name asserted on every
        // later screen follows from this choice.
        list.performItemClick(null, 1, 0);
        // LoggedIn.next turns the activity that the current screen started into the next screen,
        // typed by the assignment.
        CreditPaySelectInputMethodActivity method = LoggedIn.next(banks);
        method.findViewById(R.id.button_input_method_bank).performClick();
        CreditPayActivity form = LoggedIn.next(method);
        assertEquals("示例银行甲信用卡中心", ((TextView) form.findViewById(R.id.bank_name)).getText().toString());
        // The card number and its confirmation get the same number, and each field is focused
        // before it is filled.
        for (int id : new int[] { R.id.credit_pay_card_number, R.id.credit_pay_confirm_card_number }) {
            EditText card = form.findViewById(id);
            card.requestFocus();
            card.setText("4111 1111 1111 1111");
        }
        ((EditText) form.findViewById(R.id.amount_for_credit_pay)).setText("100");
        ((EditText) form.findViewById(R.id.cell_number)).setText("13912345678");
        form.findViewById(R.id.for_pay_button).performClick();
        CreditPayConfirmActivity confirm = LoggedIn.next(form);
        assertEquals("示例银行甲信用卡中心", ((TextView) confirm.findViewById(R.id.bank_content)).getText().toString());

        // Without this pause, the pay click could fall inside the 800 ms anti-double-tap window
        // and be ignored.
        Thread.sleep(800); // 两次点按之间超过防连点的 800 毫秒
        confirm.findViewById(R.id.pay_button).performClick();
        // The reader is built from the intent started by the confirm screen. It then starts the
        // process screen. The test waits for ReaderVersionCheckTask and destroys the reader before
        // building the process screen.
        ActivityController<ReaderActivity> reader = Robolectric.buildActivity(ReaderActivity.class,
                ReaderRig.waitForStart(confirm, ReaderActivity.class)).setup();
        Intent toProcess = ReaderRig.waitForStart(reader.get(), CreditPayProcessActivity.class);
        ReaderRig.waitForTask(ReaderVersionCheckTask.class);
        reader.pause().stop().destroy();
        CreditPayProcessActivity process = Robolectric.buildActivity(CreditPayProcessActivity.class, toProcess)
                .setup().get();
        Intent toResult = ReaderRig.waitForStart(process, CreditPayResultActivity.class);
        // The process screen passes success to the result screen as the string "true" in the
        // "result" extra.
        assertEquals("true", toResult.getStringExtra("result"));
        ActivityController<CreditPayResultActivity> resultScreen = Robolectric.buildActivity(
                CreditPayResultActivity.class, toResult).setup();
        CreditPayResultActivity result = resultScreen.get();
        // On success only the confirm button is shown; the retry, call and back buttons stay
        // hidden.
        assertTrue(result.findViewById(R.id.btn_result_confirm).isShown());
        assertFalse(result.findViewById(R.id.btn_timeout_retry).isShown());
        assertFalse(result.findViewById(R.id.btn_call).isShown());
        assertFalse(result.findViewById(R.id.btn_result_back).isShown());
        assertEquals("示例银行甲信用卡中心", ((TextView) result.findViewById(R.id.txt_card_info)).getText().toString());
        // Only the first recorded trade is read, so this repayment is expected to be the only
        // trade the rig holds.
        assertEquals("401000", rig.trades().values().iterator().next().get("busicd"));

        // 转屏等重建后，成功页仍显示这笔还款
        result = resultScreen.recreate().get();
        assertEquals("示例银行甲信用卡中心", ((TextView) result.findViewById(R.id.txt_card_info)).getText().toString());
    }
}
