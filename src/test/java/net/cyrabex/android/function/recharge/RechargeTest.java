/*
 * Tests how commands from the recharge web page reach the app: handleJsMessage is fed URLs whose
 * message parameter carries URL-encoded JSON, and the page's reaction is read from the intents and
 * dialogs it produces. One test covers contact picking and the card-payment branch on reader type
 * and key state. The other feeds contact results through a content provider registered for the
 * contacts authority. No server is started; state in BaseApplication is set directly.
 */
package net.cyrabex.android.function.recharge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.cyrabex.android.ui.function.clientmanager.FakeSmsStore;

import java.net.URLEncoder;

import net.cyrabex.android.activity.ChooseQPOSTypeActivity;
import net.cyrabex.android.activity.ReaderActivity;
import net.cyrabex.android.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 手机充值页：网页通过 "message" 链接叫应用做事。选联系人；刷卡付款时按读卡器状态分支，
 * 付款单（金额元→分、类型 13、手机号）交给读卡页（刷卡本身见读卡器的测试）。
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /**
     * Wraps a JSON command the way the page sends it; URL-encoding keeps the quotes and braces
     * intact inside the query parameter.
     */
    private static String message(String json) throws Exception {
        return "https://recharge-portal.example/js?message=" + URLEncoder.encode(json, "UTF-8");
    }

    @Test
    public void pageMessagesPickContactAndStartCardPayment() throws Exception {
        RechargeDefaultActivity page = Robolectric.buildActivity(RechargeDefaultActivity.class).setup().get();

        // A "recharge" command asks for a contact pick and keeps the callback name for when the
        // result arrives.
        RechargeDefaultActivity.handleJsMessage(page, message("{\"sm\":{\"callback\":\"setPhone\",\"type\":\"recharge\"}}"));
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
        assertEquals("setPhone", page.callbackName);

        // The amount 10.50 is in yuan; the payment order must carry it as 1050.
        String pay = message("{\"sm\":{\"callback\":\"paid\",\"type\":\"swipecardpage\"},"
                + "\"params\":{\"amount\":\"10.50\",\"phonenum\":\"13912345678\"}}");
        // 还没选读卡器类型：先去选
        BaseApplication.dataEngine.setReaderType(-1);
        RechargeDefaultActivity.handleJsMessage(page, pay);
        assertEquals(ChooseQPOSTypeActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // A chosen reader type together with keysUpdated set to true leads straight to the reader
        // screen; keysUpdated is static, so its old value is saved and restored.
        BaseApplication.dataEngine.setReaderType(1);
        boolean keys = BaseApplication.keysUpdated;
        BaseApplication.keysUpdated = true;
        try {
            RechargeDefaultActivity.handleJsMessage(page, pay);
        } finally {
            BaseApplication.keysUpdated = keys;
        }
        assertEquals(ReaderActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // 10.50 × 100 = 1050, stored as text in the remark field.
        assertEquals("1050", BaseApplication.articleInfo.getRemark());
        assertEquals(13, BaseApplication.articleInfo.getPriority());
        assertEquals("13912345678", BaseApplication.articleInfo.getZone());
    }

    /** 联系人有两个号码时弹框选号；没选就关掉框，再选另一个联系人，框里是这个联系人的号码 */
    @Test
    public void secondMultiNumberContactListsItsOwnNumbers() throws Exception {
        // Registers Contacts for the contacts authority, so the page's queries reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        RechargeDefaultActivity page = Robolectric.buildActivity(RechargeDefaultActivity.class).setup().get();
        RechargeDefaultActivity.handleJsMessage(page, message("{\"sm\":{\"callback\":\"setPhone\",\"type\":\"recharge\"}}"));
        Intent pick = shadowOf(page).getNextStartedActivity();

        // Returns contact 1 from the picker; it has two numbers, so a choice dialog opens.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("13900000011", first.getListView().getAdapter().getItem(0).toString());
        // Cancelling without a choice must not leave the first contact's numbers in place for the
        // next pick.
        first.cancel();
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "2")));
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        // 13900000021 is contact 2's first number, which proves the list was rebuilt.
        assertEquals("13900000021", second.getListView().getAdapter().getItem(0).toString());
    }

    /** 通讯录：联系人 N 有两个号码 139000000N1、139000000N2（其余照短信库） */
    public static class Contacts extends FakeSmsStore {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A query on a contact URI returns one row whose _ID is the URI's last segment, which
            // is how the page learns the contact id.
            if (uri.getPath().startsWith("/contacts/")) {
                MatrixCursor contact = new MatrixCursor(new String[] {ContactsContract.Contacts._ID});
                contact.addRow(new Object[] {uri.getLastPathSegment()});
                return contact;
            }
            // Any other query is treated as a phone lookup: the id is whatever follows the first
            // '=' in the selection, so "contact_id = 2" gives "2".
            String id = selection.substring(selection.indexOf('=') + 1).trim();
            MatrixCursor phones = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
            // For id 2 this yields 13900000021 and 13900000022.
            phones.addRow(new Object[] {"139000000" + id + "1"});
            phones.addRow(new Object[] {"139000000" + id + "2"});
            return phones;
        }
    }
}
