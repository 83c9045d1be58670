/*
 * Drives the client screens end to end against a logged-in stub server: adding through the list's
 * popup, opening details, prepaid debit, search, paging, the offline error and editing. Server
 * data is seeded directly through LoggedIn.call before any screen is built. Each screen's
 * asynchronous load is awaited with waitFor, on its loading flag or its list size, before anything
 * is asserted. LoggedIn.next follows the intent the previous screen started, so each test walks
 * the screens in the order a user would.
 */
package net.cyrabex.android.function.clientmanager;

import static net.cyrabex.android.LoggedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** 顾客列表 “+” → 添加顾客 → 顾客详情；列表再打开时列出新顾客 */
@RunWith(RobolectricTestRunner.class)
public class ClientListActivityTest {
    private StubServer server;

    /**
     * Each test gets its own logged-in server, stopped after the test.
     */
    @Before
    public void login() throws Exception {
        server = LoggedIn.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** 添加两位顾客：每次的对话框都说已添加，确定后进入顾客详情，详情的三个按钮各写其用 */
    @Test
    public void addedClientsOpenDetailAndAreListed() throws Exception {
        ClientListActivity list = Robolectric.buildActivity(ClientListActivity.class).setup().get();
        // The first load must finish before the add flow starts.
        waitFor(() -> !list.loading);
        for (String mobile : new String[] { "13912345678", "13987654321" }) {
            list.findViewById(R.id.list_top_add).performClick();
            // The add entry sits in the popup window opened by the "+" button, so it is found
            // through popupWindow's content view and not through the activity.
            list.popupWindow.getContentView().findViewById(R.id.add_member).performClick();
            ClientAddActivity add = LoggedIn.next(list);
            ((EditText) add.findViewById(R.id.ac_et_name)).setText("张三");
            ((EditText) add.findViewById(R.id.ac_et_mobile)).setText(mobile);
            add.findViewById(R.id.ac_btn_submit).performClick();
            // The owner check ties the dialog to this pass's add screen; without it, the second
            // pass could match the success dialog left by the first.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                    && ShadowDialog.getLatestDialog().getOwnerActivity() == add);
            AlertDialog added = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("提示", shadowOf(added).getTitle().toString());
            assertEquals("添加顾客成功", shadowOf(added).getMessage().toString());
            added.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the main looper so the dialog's click handler can start the detail screen
            // before LoggedIn.next reads it.
            shadowOf(Looper.getMainLooper()).idle();
            ClientDetailActivity detail = LoggedIn.next(add);
            assertEquals(mobile, ((TextView) detail.findViewById(R.id.customer_phone)).getText().toString());
            assertEquals("充值", ((TextView) detail.findViewById(R.id.client_detail_btn)).getText().toString());
            assertEquals("刷卡消费", ((TextView) detail.findViewById(R.id.client_detail_charge_btn)).getText().toString());
            assertEquals("储值卡扣款", ((TextView) detail.findViewById(R.id.client_detail_prepaid_btn)).getText().toString());
        }

        // A second, freshly built list must fetch both added clients from the server.
        ClientListActivity again = Robolectric.buildActivity(ClientListActivity.class).setup().get();
        waitFor(() -> again.clientList.size() == 2);
        ListView rows = again.findViewById(R.id.client_list);
        // Robolectric does not lay out ListView rows by itself; populateItems creates the child
        // views so that getChildAt returns them.
        shadowOf(rows).populateItems();
        // Both clients have the same name, so row 0 only checks that rows render the name.
        assertEquals("张三", ((TextView) rows.getChildAt(0).findViewById(R.id.client_item_name)).getText().toString());
    }

    /** 顾客列表载入唯一的一位顾客，点开其详情 */
    private static ClientDetailActivity onlyClientDetail() throws Exception {
        // Callers seed exactly one client first, and the helper waits until the list holds it.
        ClientListActivity list = Robolectric.buildActivity(ClientListActivity.class).setup().get();
        waitFor(() -> list.clientList.size() == 1);
        ListView rows = list.findViewById(R.id.client_list);
        shadowOf(rows).populateItems();
        shadowOf(rows).performItemClick(0);
        return LoggedIn.next(list);
    }

    /** 储值卡扣款超过服务端的余额（别处已扣过）：结果页显示服务端说的余额不足 */
    @Test
    public void debitOverBalanceShowsBalanceTooLow() throws Exception {
        // Seeds a member and recharges 10000 before the detail screen loads.
        LoggedIn.call("/membercard/v2/member/add", "mobile=13911112222&name=a");
        LoggedIn.call("/membercard/v2/recharge/add", "mobile=13911112222&amount=10000&method=2");
        ClientDetailActivity detail = onlyClientDetail();
        // This debit of 8000 happens after the detail screen has loaded, so the screen's balance
        // is stale and only the server knows that 2000 is left, which the 50 entered below must
        // exceed for the insufficient-balance result.
        LoggedIn.call("/membercard/v2/trade/add", "mobile=13911112222&amount=8000&method=3");
        detail.findViewById(R.id.client_detail_prepaid_btn).performClick();
        ClientInputAmountActivity amount = LoggedIn.next(detail);
        amount.amountEdit.setText("50");
        amount.findViewById(R.id.get_qr).performClick();
        ClientRechargeCardConfirmActivity confirm = LoggedIn.next(amount);
        assertFalse(confirm.findViewById(R.id.memo).isShown()); // 没填备注：备注一栏不显示
        confirm.findViewById(R.id.next_btn).performClick();
        confirm.findViewById(R.id.next_btn).performClick(); // 处理页出来前又点了一次：不再开第二个
        // Reads the one started intent; the null check that follows proves the second click
        // started nothing.
        Intent started = shadowOf(confirm).getNextStartedActivity();
        assertNull(shadowOf(confirm).getNextStartedActivity());
        // Robolectric does not launch started activities, so the process screen is built from the
        // captured intent.
        ClientRechargeCardTradeProcessActivity process = Robolectric.buildActivity(
                ClientRechargeCardTradeProcessActivity.class, started).setup().get();
        // The process screen finishes itself once the trade answer arrives, and LoggedIn.next then
        // follows the result intent it started.
        waitFor(process::isFinishing);
        ClientRechargeCardTradeResultActivity result = LoggedIn.next(process);
        assertEquals("会员卡余额不足", ((TextView) result.findViewById(R.id.text_error)).getText().toString());
        // 失败一栏的关闭在屏上，成功的“历史”和结果未知的“重试”不在
        assertTrue(result.findViewById(R.id.close_button).isShown() && !result.findViewById(R.id.watch_history).isShown()
                && !result.findViewById(R.id.retry_charge).isShown());
    }

    /** 全是数字按手机号查，否则按姓名查；只有一位数字时不查 */
    @Test
    public void searchByMobileDigitsOrName() throws Exception {
        LoggedIn.call("/membercard/v2/member/add", "mobile=13911112222&name=%E7%8E%8B%E4%BA%94");
        LoggedIn.call("/membercard/v2/member/add", "mobile=13633334444&name=%E8%B5%B5%E5%85%AD");
        ClientListActivity list = Robolectric.buildActivity(ClientListActivity.class).setup().get();
        waitFor(() -> list.clientList.size() == 2);
        // "1391" is all digits and longer than one digit, so it searches by mobile, and only
        // 13911112222 matches.
        list.searchInput.setText("1391");
        list.search();
        waitFor(() -> !list.loading);
        assertEquals(1, list.clientList.size());
        assertEquals("王五", list.clientList.get(0).getCustomerName());
        // Text that is not a number searches by name and finds the second seeded client.
        list.searchInput.setText("赵");
        list.search();
        waitFor(() -> !list.loading);
        assertEquals("13633334444", list.clientList.get(0).getPhone());
        // A single digit is refused locally with a toast, so no wait follows.
        list.searchInput.setText("1");
        list.search();
        assertEquals(list.getString(R.string.search_mobile_too_short), LoggedIn.toast());
    }

    /** 每页 10 位：点“更多”从第 11 位接着取，取完后不再显示“更多” */
    @Test
    public void morePagesAppendFromRowEleven() throws Exception {
        // Seeds eleven members, with mobiles 13900000010 to 13900000020 and names m10 to m20: one
        // more than a page.
        for (int i = 10; i <= 20; i++) {
            LoggedIn.call("/membercard/v2/member/add", "mobile=139000000" + i + "&name=m" + i);
        }
        ClientListActivity list = Robolectric.buildActivity(ClientListActivity.class).setup().get();
        waitFor(() -> list.clientList.size() == 10);
        // The list keeps its "more" footer view in the list view's tag.
        View more = (View) list.listView.getTag();
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        waitFor(() -> list.clientList.size() == 11);
        // The eleventh row is m10, the first member added, so pages run newest first.
        assertEquals("m10", list.clientList.get(10).getCustomerName());
        // With all 11 rows loaded, the footer is hidden.
        assertEquals(View.GONE, more.getVisibility());
    }

    /** 服务端不可达：提示网络错误并显示重试区 */
    @Test
    public void unreachableServerShowsErrorLayout() throws Exception {
        // Stopping the server before the list is built makes its first load fail.
        server.stop();
        ClientListActivity list = Robolectric.buildActivity(ClientListActivity.class).setup().get();
        waitFor(() -> !list.loading);
        assertEquals(View.VISIBLE, list.errorLayout.getVisibility());
        assertEquals(list.getString(R.string.network_error_info), LoggedIn.toast());
    }

    /** 顾客详情 → 编辑：改名保存后服务端的顾客资料随之改变 */
    @Test
    public void editedNameReachesServer() throws Exception {
        LoggedIn.call("/membercard/v2/member/add", "mobile=13911112222&name=a&sex=1");
        ClientDetailActivity detail = onlyClientDetail();
        detail.findViewById(R.id.edit_btn).performClick();
        ClientEditActivity edit = LoggedIn.next(detail);
        edit.nameEdit.setText("李雷");
        edit.saveButton.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        // Reads the record from the server, so the check does not depend on what the app displays.
        String info = LoggedIn.call("/membercard/v2/member/info", "mobile=13911112222");
        // Passing info as the message shows the whole response if the match fails.
        assertTrue(info, info.contains("\"name\":\"李雷\""));
    }
}
