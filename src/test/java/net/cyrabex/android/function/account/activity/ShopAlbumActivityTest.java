/*
 * Checks the storefront photo path of ShopAlbumActivity against a StubServer. A JPEG written to
 * the cache dir is served by FakeMedia and picked through the chooser dialog. The test waits for
 * the isDealCurrentPic flag to clear, then looks for the storefront entry in /shop/v1/list_photo.
 * A second album instance must then load the thumbnail into its storefront ImageView. FakeMedia is
 * public and static so that AccountEditActivityTest can register it too.
 */
package net.cyrabex.android.function.account.activity;

import static net.cyrabex.android.LoggedIn.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import net.cyrabex.android.R;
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

/** 店铺相册：点门头照 → 从相册选 → 压缩后上传，服务端相册里有这张照片，再打开相册时显示出来 */
@RunWith(RobolectricTestRunner.class)
public class ShopAlbumActivityTest {
    private StubServer server;

    /** 测试侧的手机媒体库：任何查询都答一张图片的文件路径 */
    public static class FakeMedia extends ContentProvider {
        /**
         * Static and shared by every FakeMedia instance; it must be set before the provider is
         * queried.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row with the path in the MediaStore DATA column, returned for any Uri or
            // selection.
            MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            c.addRow(new Object[] { path });
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Reports JPEG for every Uri.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void login() throws Exception {
        server = LoggedIn.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void pickedStorefrontPhotoIsUploaded() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "front.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        FakeMedia.path = picture.getPath();
        Robolectric.buildContentProvider(FakeMedia.class).create("media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        ShopAlbumActivity album = Robolectric.buildActivity(ShopAlbumActivity.class).setup().get();
        // Waits for the first load to end before clicking, so the click does not race the initial
        // fetch.
        waitFor(() -> !album.loading);
        album.findViewById(R.id.shop_storefront_pic).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 of the chooser starts the album pick, which is the next for-result intent taken
        // below.
        shadowOf(choices).performItemClick(1);
        Intent pick = shadowOf(album).getNextStartedActivityForResult().intent;
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // Runs the main-thread work queued by the result before the flag is polled.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> !album.isDealCurrentPic);
        String photos = LoggedIn.call("/shop/v1/list_photo", "");
        // The response body doubles as the assertion message, so a failure shows what the server
        // returned.
        assertTrue(photos, photos.contains("shop_appearance_title"));

        // 再打开相册：门头照的缩略图（small_<名字>）从服务端取回并显示
        ShopAlbumActivity again = Robolectric.buildActivity(ShopAlbumActivity.class).setup().get();
        ImageView front = again.findViewById(R.id.shop_storefront_pic);
        // Volley 的 ImageLoader 把应答攒 100 ms 再交付：让主线程的时钟往前走
        waitFor(() -> {
            // Each poll advances the main clock by 100 ms; the wait ends once the ImageView holds
            // a BitmapDrawable.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return front.getDrawable() instanceof BitmapDrawable;
        });
    }
}
