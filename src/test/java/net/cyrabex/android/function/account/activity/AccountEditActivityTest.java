package net.cyrabex.android.function.account.activity;

import static net.cyrabex.android.LoggedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.cyrabex.android.R;
import net.cyrabex.android.beans.MerchantInfo;
import net.cyrabex.android.LoggedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** 商户名片编辑（账户页 openShopEdit 打开）：改电话、地址、公告后保存，服务端的店铺信息随之改变 */
@RunWith(RobolectricTestRunner.class)
public class AccountEditActivityTest {
    private StubServer server;

    @Before
    public void login() throws Exception {
        server = LoggedIn.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void savedShopInfoReachesServer() throws Exception {
        // 与 MerchantInfoCallback 从 /shop/v1/get_info 填入的相同
        MerchantInfo info = new MerchantInfo();
        info.setCellnum("13800000000");
        info.setAddress("");
        info.setNotice("");
        info.setShopIntro("");
        info.setShopHours("08:00-22:00");
        info.setProvince("");
        info.setCity("");
        info.setCreateTime("");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AccountEditActivity.class)
                .putExtra("merchant_info", info);
        AccountEditActivity edit = Robolectric.buildActivity(AccountEditActivity.class, open).setup().get();
        edit.etPhone.setText("02112345678");
        edit.etAddress.setText("人民路1号");
        edit.etNotice.setText("今日休息");
        edit.findViewById(R.id.layout_content).performClick();
        waitFor(edit::isFinishing);
        assertEquals("保存成功", LoggedIn.toast());

        JsonObject shop = JsonParser.parseString(LoggedIn.call("/shop/v1/get_info", ""))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonObject("shopinfo");
        assertEquals("02112345678", shop.get("mobile").getAsString());
        assertEquals("人民路1号", shop.get("address").getAsString());
        assertEquals("今日休息", shop.get("notice").getAsString());
        assertEquals("08:00-22:00", shop.get("shop_hours").getAsString());
        assertTrue(shop.get("links").isJsonArray());
    }
}
