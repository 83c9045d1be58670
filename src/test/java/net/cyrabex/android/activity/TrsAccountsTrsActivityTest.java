/*
 * Runs two transfers through the transfer form, and checks that a bad card number is refused and a
 * 15-digit ID number is accepted. The form is reached from the tools page through the bank list
 * and input-method pages. fill sets fields found by their hint text and then submits, and
 * confirmAndSwipe walks the confirm, reader and processing pages to the result Intent. The server
 * must end up holding exactly two trades, each with the expected busicd and respcd.
 */
package net.cyrabex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Map;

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
 * 转账汇款：工具页“转账汇款”→ 选银行 → 手输表单（按输入框的提示填写；收款人或付款人之一须是商户本人
 * “张三”）→ 确认 → 刷付款卡（刷卡器替身）→ /trade/tocard → 结果页
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoggedIn.ParentShadow.class)
public class TrsAccountsTrsActivityTest {
    private ReaderRig rig;
    private Intent main;

    @Before
    public void setUp() throws Exception {
        rig = new ReaderRig();
        main = rig.login();
        rig.activate();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /** 表单里提示为 hint 的输入框 */
    private static EditText field(View v, String hint) {
        // Depth-first search of the view tree: the first EditText whose hint equals the text is
        // returned, and null comes back when none matches. String.valueOf turns a missing hint
        // into "null", so fields without a hint do not match the hints used here.
        if (v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint()))) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = field(((ViewGroup) v).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void fill(TrsAccountsTrsActivity form, String card, String receiver, String payer)
            throws InterruptedException {
        View root = form.getWindow().getDecorView();
        // field returns null for an unknown hint, so a renamed hint fails here with a
        // NullPointerException.
        field(root, "收款卡号").setText(card);
        field(root, "收款人姓名").setText(receiver);
        field(root, "付款人姓名").setText(payer);
        field(root, "付款人身份证号").setText("11010519491231002X");
        field(root, "付款人手机号").setText("13912345678");
        field(root, "转账金额").setText("100");
        Thread.sleep(800); // 两次点按之间超过防连点的 800 毫秒
        form.findViewById(R.id.button_trs_account_trs_view_submit).performClick();
    }

    /** 确认页 → 刷卡 → 处理，返回结果页的 Intent */
    private static Intent confirmAndSwipe(TrsAccountsTrsActivity form) throws InterruptedException {
        TrsAccountsConfirmActivity confirm = LoggedIn.next(form);
        // Another 800 ms gap before the confirm tap, for the same double-tap guard.
        Thread.sleep(800);
        confirm.findViewById(R.id.button_confirm).performClick();
        ActivityController<ReaderActivity> reader = Robolectric.buildActivity(ReaderActivity.class,
                ReaderRig.waitForStart(confirm, ReaderActivity.class)).setup();
        Intent toProcess = ReaderRig.waitForStart(reader.get(), TrsProcessActivity.class);
        // Waits for the reader version check task before the reader page is destroyed.
        ReaderRig.waitForTask(ReaderVersionCheckTask.class);
        reader.pause().stop().destroy();
        TrsProcessActivity process = Robolectric.buildActivity(TrsProcessActivity.class, toProcess).setup().get();
        // Returns the Intent the processing page starts for the result page; callers read its
        // result extra.
        return ReaderRig.waitForStart(process, TrsResultActivity.class);
    }

    @Test
    public void twoTransfersWithMerchantOnEitherSideGoThroughAndBadCardIsRefused() throws Exception {
        TrsPayHistoryActivity history = Robolectric.buildActivity(TrsPayHistoryActivity.class,
                ReaderRig.openTool(main, "转账汇款", TrsPayHistoryActivity.class)).setup().get();
        TrsAccountBankListActivity banks = Robolectric.buildActivity(TrsAccountBankListActivity.class,
                ReaderRig.waitForStart(history, TrsAccountBankListActivity.class)).setup().get();
        ((ListView) banks.findViewById(R.id.list_view_trs_account_bank_list)).performItemClick(null, 1, 0);
        // The item click at position 1 picks the second bank row, passing a null view; next
        // returns the page that was started.
        TrsAccountSelectInputMethodActivity method = LoggedIn.next(banks);
        method.findViewById(R.id.select_trs_method_btn).performClick();
        TrsAccountsTrsActivity form = LoggedIn.next(method);
        // 从选择输入方式进来（不带 iconback）：关闭栏不显示
        assertFalse(form.findViewById(R.id.img_btn_close).isShown());

        // This card number is refused on submit with a toast, and the form stays open for the next
        // fill.
        fill(form, "6228 4800 0000 0011", "李四", "张三");
        assertEquals("收款卡号不正确", LoggedIn.toast());

        // The same form is reused, and every field is overwritten before each submit.
        fill(form, "6228 4800 0000 0015", "李四", "张三");
        Intent done = confirmAndSwipe(form);
        assertEquals("true", done.getStringExtra("result"));
        TrsResultActivity result = Robolectric.buildActivity(TrsResultActivity.class, done).setup().get();
        // After a success only the history button is on screen.
        assertTrue(result.findViewById(R.id.trsaccounts_history).isShown());
        for (int other : new int[] { R.id.trsaccounts_customserver, R.id.trsaccounts_close, R.id.btn_cs }) {
            assertFalse(result.findViewById(other).isShown());
        }
        // Second transfer, with the merchant as receiver instead of payer.
        fill(form, "6228 4800 0000 0015", "张三", "王五");
        assertEquals("true", confirmAndSwipe(form).getStringExtra("result"));

        // 15 位的旧身份证号（1949-12-31 出生）同样通过校验，进入确认页
        field(form.getWindow().getDecorView(), "付款人身份证号").setText("110105491231002");
        // Only the ID field changes before this submit; the other fields keep the values from the
        // last fill.
        Thread.sleep(800);
        form.findViewById(R.id.button_trs_account_trs_view_submit).performClick();
        TrsAccountsConfirmActivity confirm = LoggedIn.next(form);
        // Spaces are removed because the confirm page's extra may carry the ID number with spaces
        // in it.
        assertEquals("110105491231002", confirm.getIntent().getStringExtra("sender_idcard").replace(" ", ""));

        Map<String, Map<String, String>> trades = rig.trades();
        // Two trades: the refused card and the last confirm page never reach the swipe.
        assertEquals(2, trades.size());
        for (Map<String, String> t : trades.values()) {
            assertEquals("420000", t.get("busicd"));
            assertEquals("0000", t.get("respcd"));
        }
    }
}
