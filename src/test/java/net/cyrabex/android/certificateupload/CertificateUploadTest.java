/*
 * Runs one card payment through a ReaderRig whose reader holds a test credit card, then follows
 * the sales-slip upload path. Intents started by the success screen are scanned until the preview
 * screen appears. The gallery pick is answered by a local ContentProvider that points at a PNG
 * written to the cache dir, and the upload screen then submits the file with a feedback note.
 * forResult pulls request codes 1 (gallery pick) and 11 (upload screen) out of the preview's
 * queue. The test passes when the upload screen finishes with result code 11 and a true "success"
 * extra.
 */
package net.cyrabex.android.certificateupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

import net.cyrabex.android.LoggedIn;
import net.cyrabex.android.R;
import net.cyrabex.android.activity.SuccessResultActivity;
import net.cyrabex.android.activity.ReaderActivityTest;
import net.cyrabex.android.activity.ReaderRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubreader.StandInReader;

/**
 * 大额信用卡刷卡成功后上传签购单照片：刷卡（刷卡器替身上的信用卡）→ 成功页 → 预览 → 从图库选图 → 上传页
 * → 上传文件并提交记录。要签购单的金额来自服务端初始化（商户记录里的门槛，低于信用卡单笔额度）。
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateUploadTest {
    /**
     * Created before each test and stopped after it, so each test gets its own reader and server
     * setup.
     */
    private ReaderRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new ReaderRig();
        // The card is set before login and activation, so the payment made in the test reads this
        // card.
        rig.reader.setCard(new StandInReader.TestCard("4012888888881881", "3012", "123456"));
    }

    @After
    public void tearDown() throws Exception {
        rig.stop();
    }

    /** 图库：按图片的 content Uri 答出其文件路径 */
    public static final class Gallery extends ContentProvider {
        /**
         * Static so that the test can set it before registering the provider. Every query returns
         * one row holding this value, whatever Uri, projection or selection is passed.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // The cursor has only the MediaStore DATA column, so a caller that reads the image's
            // file path from that column gets path.
            MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            c.addRow(new Object[] { path });
            return c;
        }
        @Override public String getType(Uri u) { return "image/png"; }
        /**
         * Insert, delete and update are no-ops; the flow under test only queries.
         */
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** 跳过此前（登录流程中）为结果启动的页面 */
    private static IntentForResult forResult(Activity a, int requestCode) {
        IntentForResult r;
        // Pops entries from the activity's for-result queue and discards each one whose request
        // code differs, so those entries are gone for later calls. If no entry matches, the queue
        // ends in null and the assertion below fails.
        do {
            r = shadowOf(a).getNextStartedActivityForResult();
        } while (r != null && r.requestCode != requestCode);
        assertTrue(r != null);
        return r;
    }

    @Test
    public void largeCardPaymentAsksForSlipAndUploadsIt() throws Exception {
        // External storage is marked mounted before the flow starts.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        rig.login();
        rig.activate();
        // 15000 元：高于商户的签购单门槛（10000 元），不超过信用卡单笔额度（20000 元）
        SuccessResultActivity success = Robolectric.buildActivity(SuccessResultActivity.class,
                ReaderActivityTest.pay(1500000)).setup().get();
        Intent next = shadowOf(success).getNextStartedActivity();
        // Intents that the success screen started before the preview screen are skipped until the
        // preview's component name comes up.
        while (!CertificatePreviewActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(success).getNextStartedActivity();
        }
        CertificatePreviewActivity preview = Robolectric.buildActivity(CertificatePreviewActivity.class, next)
                .setup().get();

        // Writes a real 40x30 blue PNG, so the path that Gallery returns points at an image that
        // can be decoded.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "slip.png");
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = photo.getAbsolutePath();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery());

        preview.findViewById(R.id.button_upload).performClick();
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the chooser dialog is expected to start an ACTION_PICK intent with request
        // code 1, which is checked just below.
        shadowOf(pick).clickOnItem(1);
        IntentForResult gallery = forResult(preview, 1);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(preview).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        // After the pick result, the preview starts the upload screen for result with request code
        // 11.
        IntentForResult upload = forResult(preview, 11);
        CertificateUploadActivity up = Robolectric.buildActivity(CertificateUploadActivity.class, upload.intent)
                .setup().get();
        ((EditText) up.findViewById(R.id.cert_upload_feedback)).setText("顾客签字");
        up.findViewById(R.id.button_upload).performClick();
        // Waits for a new AlertDialog that is showing and has a positive button; comparing with
        // pick keeps the chooser dialog from matching.
        LoggedIn.waitFor(() -> ShadowDialog.getLatestDialog() != pick && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE) != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirm click before the finish state and the result are
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(up.isFinishing());
        // The upload screen answers with the same number, 11, that the preview used as its request
        // code.
        assertEquals(11, shadowOf(up).getResultCode());
        assertTrue(shadowOf(up).getResultIntent().getBooleanExtra("success", false));
    }
}
