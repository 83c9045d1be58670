/*
 * Drives group SMS sending under Robolectric against the stub server. Login seeds two members. The
 * first test walks from the SMS center through the contact picker to the send screen, plays the
 * sent receipt by hand, then checks the local SMS store, the toast and the server's SMS list. The
 * second test builds the send screen straight from an Intent and checks that empty content and an
 * absent SIM both stop sending.
 */
package com.cyrabex.android.ui.function.clientmanager;

import static net.cyrabex.android.LoggedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import com.cyrabex.android.model.member.ContactItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.cyrabex.android.R;

import net.cyrabex.android.LoggedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSmsManager;

import stubserver.StubServer;

/** 短信中心 → 选会员 → 群发：选中的每人一条短信，发送回执齐了即完成，服务端记下发送记录 */
@RunWith(RobolectricTestRunner.class)
public class GroupSmsSendActivityTest {
    private StubServer server;

    @Before
    public void login() throws Exception {
        // LoggedIn.start logs in and drains the recorded activity starts. The next start a test
        // reads is therefore its own.
        server = LoggedIn.start();
        LoggedIn.call("/membercard/v2/member/add", "mobile=13911112222&name=a");
        LoggedIn.call("/membercard/v2/member/add", "mobile=13933334444&name=b");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void sendsToEachPickedMemberAndRecordsIt() throws Exception {
        // The SIM is set to ready first, because the second test shows that sending is refused
        // with an absent SIM.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        // The provider is created under the "mms-sms" authority for thread lookups. The next line
        // also registers it as "sms", so inserts of sent messages land in the same rows list.
        FakeSmsStore store = Robolectric.buildContentProvider(FakeSmsStore.class).create("mms-sms").get();
        ShadowContentResolver.registerProviderInternal("sms", store);
        SmsManagerActivity_ manager = Robolectric.buildActivity(SmsManagerActivity_.class).setup().get();
        manager.findViewById(R.id.sms_send_entry).performClick();
        ContactPickerActivity_ picker = LoggedIn.next(manager);
        // Waits until the member list has loaded: the progress bar is gone and search is enabled.
        waitFor(() -> picker.progressBar.getVisibility() == View.GONE && picker.searchInput.isEnabled());
        ListView rows = picker.contactList;
        // populateItems makes the ListView create its child views, so getChildAt works without a
        // layout pass.
        shadowOf(rows).populateItems();
        assertEquals(2, rows.getChildCount());
        // 进来时全部选中；取消第二位
        rows.getChildAt(1).findViewById(R.id.member_checkbox).performClick();
        // Confirm starts the send screen with the one member still checked.
        picker.confirmButton.performClick();
        GroupSmsSendActivity_ send = LoggedIn.next(picker);
        assertEquals(1, send.recipients.size());
        send.contentInput.setText("周末八折");
        send.sendButton.performClick();

        // The shadow SmsManager records the last sendTextMessage call instead of sending it.
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        ShadowSmsManager.TextSmsParams last = sms.getLastSentTextMessageParams();
        assertEquals("周末八折", last.getText());
        // Sending the sent PendingIntent plays the carrier's receipt. With one recipient this is
        // the only receipt, and the screen then finishes.
        last.getSentIntent().send();
        waitFor(send::isFinishing);
        assertEquals(1, store.rows.size());
        assertEquals(last.getDestinationAddress(), store.rows.get(0).getAsString("address"));
        // Type 2 is the Telephony sent-message type, so the message was stored as sent.
        assertEquals(Integer.valueOf(2), store.rows.get(0).getAsInteger("type"));
        assertEquals("发送完成", LoggedIn.toast());
        // The server record arrives in the background, so the list is polled. Checked exceptions
        // are wrapped because BooleanSupplier can't throw them.
        waitFor(() -> {
            try {
                String list = LoggedIn.call("/membercard/v2/sms/list", "start=1&len=10");
                return list.contains(last.getDestinationAddress());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertTrue(LoggedIn.call("/membercard/v2/sms/list", "start=1&len=10").contains("周末八折"));
    }

    /** 没写内容或 SIM 卡未就绪时不发送 */
    @Test
    public void needsContentAndReadySim() throws Exception {
        List<ContactItem> to = new ArrayList<ContactItem>();
        to.add(new ContactItem("a", "13911112222"));
        // Recipients come in through the "contacts" extra as a serializable list, which skips the
        // picker.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupSmsSendActivity_.class)
                .putExtra("contacts", (Serializable) to);
        GroupSmsSendActivity_ send = Robolectric.buildActivity(GroupSmsSendActivity_.class, intent).setup().get();
        // Clears any recorded message, so the final assertNull only sees sends made by this test.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        send.sendButton.performClick();
        // Empty content is checked while the SIM state is still at its default.
        assertEquals("请输入短信内容", LoggedIn.toast());
        send.contentInput.setText("周末八折");
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        send.sendButton.performClick();
        assertEquals("sim卡存在问题", LoggedIn.toast());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }
}
