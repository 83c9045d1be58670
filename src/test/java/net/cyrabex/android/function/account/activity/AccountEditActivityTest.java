/*
 * Tests the shop card editor against the shop info held by the StubServer that LoggedIn.start
 * returns. shop() fetches /shop/v1/get_info through LoggedIn.call and unwraps data.shopinfo.
 * open() copies some of those fields into a MerchantInfo extra and launches AccountEditActivity,
 * so each launch reflects the server's current state. The first test saves two edits and reads the
 * server back. The second drives the upload screen through pick and crop results for the avatar
 * and the background, with ShopAlbumActivityTest.FakeMedia as the media provider, and waits until
 * the server reports each picture field as non-empty.
 */
package net.cyrabex.android.function.account.activity;

import static net.cyrabex.android.LoggedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/** 商户名片编辑（账户页 openShopEdit 打开）：改动后出现保存钮，保存后服务端的店铺信息随之改变；上传头像与背景 */
@RunWith(RobolectricTestRunner.class)
public class AccountEditActivityTest {
    /**
     * Started by LoggedIn.start before each test and stopped after it.
     */
    private StubServer server;

    @Before
    public void login() throws Exception {
        server = LoggedIn.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static JsonObject shop() throws Exception {
        return JsonParser.parseString(LoggedIn.call("/shop/v1/get_info", ""))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonObject("shopinfo");
    }

    /**
     * Any exception, such as a missing field, is rethrown as an unchecked AssertionError, so the
     * helper can be called inside a waitFor lambda without declaring exceptions.
     */
    private static boolean hasPicture(String field) {
        try {
            return !shop().get(field).getAsString().equals("");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** 与 MerchantInfoCallback 从 /shop/v1/get_info 填入的相同 */
    private static AccountEditActivity open() throws Exception {
        // Copies mobile, address, notice and intro from the server. Shop hours are fixed at
        // 08:00-22:00, and province, city and create time are left empty; the first test later
        // expects those hours on the server.
        JsonObject shop = shop();
        MerchantInfo info = new MerchantInfo();
        info.setCellnum(shop.get("mobile").getAsString());
        info.setAddress(shop.get("address").getAsString());
        info.setNotice(shop.get("notice").getAsString());
        info.setShopIntro(shop.get("intro").getAsString());
        info.setShopHours("08:00-22:00");
        info.setProvince("");
        info.setCity("");
        info.setCreateTime("");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AccountEditActivity.class)
                .putExtra("merchant_info", info);
        return Robolectric.buildActivity(AccountEditActivity.class, open).setup().get();
    }

    private static void save(AccountEditActivity edit) throws Exception {
        // The layout_content view acts as the save button; it must already be visible, which the
        // first test shows only happens after an edit.
        View save = edit.findViewById(R.id.layout_content);
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        // The toast is checked only after the editor has finished.
        waitFor(edit::isFinishing);
        assertEquals("保存成功", LoggedIn.toast());
    }

    @Test
    public void twoEditsAreSavedAndReadBack() throws Exception {
        AccountEditActivity edit = open();
        // Before any edit the save view is INVISIBLE.
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.layout_content).getVisibility());
        edit.etPhone.setText("02112345678");
        edit.etAddress.setText("人民路1号");
        save(edit);

        // Reopening reads from the server again, so the saved address showing here proves the
        // first save persisted before the second edit.
        AccountEditActivity again = open();
        assertEquals("人民路1号", again.etAddress.getText().toString());
        again.etNotice.setText("今日休息");
        save(again);

        JsonObject shop = shop();
        assertEquals("02112345678", shop.get("mobile").getAsString());
        assertEquals("人民路1号", shop.get("address").getAsString());
        assertEquals("今日休息", shop.get("notice").getAsString());
        assertEquals("08:00-22:00", shop.get("shop_hours").getAsString());
        // The two saves leave links on the server as a JSON array.
        assertTrue(shop.get("links").isJsonArray());
    }

    /** 名片的图片区 → 上传页：头像、背景各从相册选图并裁剪后上传，服务端店铺信息里有两张图 */
    @Test
    public void avatarAndBackgroundReachServer() throws Exception {
        // A 60x40 JPEG in the cache dir; FakeMedia answers every query with its path.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShopAlbumActivityTest.FakeMedia.path = picture.getPath();
        Robolectric.buildContentProvider(ShopAlbumActivityTest.FakeMedia.class).create("media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        AccountEditActivity edit = open();
        edit.findViewById(R.id.layout_background).performClick();
        UploadHeadBackImageActivity upload = LoggedIn.next(edit);
        Uri picked = Uri.parse("content://media/external/images/media/7");

        // rl_single1 leads to the avatar upload, and item 1 of its dialog starts the album pick
        // for result.
        upload.findViewById(R.id.rl_single1).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // Once the pick result arrives, the screen starts a crop for result; for the avatar, the
        // cropped bitmap comes back in the "data" extra.
        Intent crop = shadowOf(upload).getNextStartedActivityForResult().intent;
        shadowOf(upload).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        // Waits until the server has an avatar and the screen's uploading flag is false, so the
        // background upload does not overlap it.
        waitFor(() -> hasPicture("avatar") && !upload.uploading);

        upload.findViewById(R.id.rl_single2).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        crop = shadowOf(upload).getNextStartedActivityForResult().intent;
        // 背景裁剪把结果写进 output 指定的文件，不覆盖所选的原图
        Uri output = crop.getParcelableExtra("output");
        assertNotEquals(picture.getPath(), output.getPath());
        // The cropped image is written to the output path the screen asked for.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop result intent carries no data, so the screen must read the cropped image from
        // the output file.
        shadowOf(upload).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Runs the main-thread work from the crop result before polling the server for the
        // background.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> hasPicture("bgimg"));
    }
}
