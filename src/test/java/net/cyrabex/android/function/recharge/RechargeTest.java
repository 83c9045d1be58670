package net.cyrabex.android.function.recharge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract;

import java.net.URLEncoder;

import net.cyrabex.android.activity.ChooseQPOSTypeActivity;
import net.cyrabex.android.activity.ReaderActivity;
import net.cyrabex.android.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 手机充值页：网页通过 "message" 链接叫应用做事。选联系人；刷卡付款时按读卡器状态分支，
 * 付款单（金额元→分、类型 13、手机号）交给读卡页（刷卡本身见读卡器的测试）。
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    private static String message(String json) throws Exception {
        return "https://recharge-portal.example/js?message=" + URLEncoder.encode(json, "UTF-8");
    }

    @Test
    public void pageMessagesPickContactAndStartCardPayment() throws Exception {
        RechargeDefaultActivity page = Robolectric.buildActivity(RechargeDefaultActivity.class).setup().get();

        RechargeDefaultActivity.handleJsMessage(page, message("{\"sm\":{\"callback\":\"setPhone\",\"type\":\"recharge\"}}"));
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
        assertEquals("setPhone", page.callbackName);

        String pay = message("{\"sm\":{\"callback\":\"paid\",\"type\":\"swipecardpage\"},"
                + "\"params\":{\"amount\":\"10.50\",\"phonenum\":\"13912345678\"}}");
        // 还没选读卡器类型：先去选
        BaseApplication.dataEngine.setReaderType(-1);
        RechargeDefaultActivity.handleJsMessage(page, pay);
        assertEquals(ChooseQPOSTypeActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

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
        assertEquals("1050", BaseApplication.articleInfo.getRemark());
        assertEquals(13, BaseApplication.articleInfo.getPriority());
        assertEquals("13912345678", BaseApplication.articleInfo.getZone());
    }
}
