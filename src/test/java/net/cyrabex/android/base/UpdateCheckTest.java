/*
 * Drives the app-update flow under Robolectric against a StubServer that advertises version 9.0.0
 * with a payload that is not a signed package. openLogin publishes that release, goes from the
 * splash screen to the login screen, and blocks until the update dialog shows its message. Both
 * tests start from there. The forced case only checks which dialog buttons are visible. The
 * suggested case declines, logs in, reopens the dialog from the merchant tab and accepts, then
 * checks that the download reached full progress, that the file was removed, and that no install
 * intent was started.
 */
package net.cyrabex.android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.nio.charset.StandardCharsets;

import net.cyrabex.android.LoggedIn;
import net.cyrabex.android.R;
import net.cyrabex.android.SplashActivity;
import net.cyrabex.android.account.LoginActivity;
import net.cyrabex.android.activity.QfMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 版本更新：/manage/init 报有新版本 → 登录页弹更新对话框（“我的”标签的“更新”项也弹）→ 下载安装包；签名与本机不符的包被删掉并提示失败 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoggedIn.ParentShadow.class)
public class UpdateCheckTest {
    /**
     * Created in setUp for each test and shut down through LoggedIn.stop in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0).start();
        // External storage is marked mounted before any activity starts, because the test later
        // looks for the package file under the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LoggedIn.allowLocalActivities();
    }

    @After
    public void tearDown() throws Exception {
        LoggedIn.stop(server);
    }

    /**
     * Moves the main looper's clock forward 100 ms and returns true, so it can be chained with &&
     * at the front of a waitFor condition; each poll of that condition advances time by another
     * 100 ms.
     */
    private static boolean advance() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return true;
    }

    /** 服务端发布 9.0.0 后打开登录页，等更新对话框出来 */
    private LoginActivity openLogin(boolean forced) throws Exception {
        // These same bytes are rebuilt later so that the download progress can be compared with
        // their length.
        server.publishApp("9.0.0", "not a signed package".getBytes(StandardCharsets.UTF_8), forced);
        SplashActivity splash = LoggedIn.toChoice(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("api", server.payUrl()).putExtra("openapi", server.openApiUrl()));
        splash.findViewById(R.id.login).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        // The wait ends only when the latest dialog is an AlertDialog, is showing, and carries
        // exactly the 9.0.0 message, so an earlier or unrelated dialog cannot satisfy it.
        LoggedIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && "新版本 9.0.0".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        return login;
    }

    @Test
    public void forcedUpdateCannotBeDeclined() throws Exception {
        openLogin(true);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The check uses != VISIBLE, so a negative button that is either GONE or INVISIBLE passes.
        assertTrue(confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() != android.view.View.VISIBLE);
        assertTrue(confirm.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() == android.view.View.VISIBLE);
    }

    /** 建议更新：登录页上可以取消；登录后“我的”标签的“更新”项再弹出同一消息，确定后下载 */
    @Test
    public void suggestedUpdateDownloadsAndRejectsForeignPackage() throws Exception {
        // The suggested (not forced) release is declined on the login screen first, so the later
        // dialog must come from the merchant tab entry.
        LoginActivity login = openLogin(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_button).performClick();
        LoggedIn.waitFor(login::isFinishing);
        QfMainActivity main = Robolectric.buildActivity(QfMainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.tab_merchant).performClick();
        // The merchant tab's content lives in the LocalActivityManager under the id
        // "subActivity2", so the update entry is looked up inside that child activity, not in
        // main.
        main.getLocalActivityManager().getActivity("subActivity2").findViewById(R.id.suggest_update_entry).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("新版本 9.0.0", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks that the positive click posted to the main looper before the test starts
        // waiting for the result toast.
        shadowOf(Looper.getMainLooper()).idle();

        String failed = RuntimeEnvironment.getApplication().getString(R.string.dl_failed);
        // 结果消息延时 500ms 发出：让主线程时钟走起来
        LoggedIn.waitFor(() -> advance() && ShadowToast.shownToastCount() > 0 && failed.equals(LoggedIn.toast()));
        // 整个包都下载下来了（进度到头），是签名检查把它删掉的
        byte[] apk = "not a signed package".getBytes(StandardCharsets.UTF_8);
        // The progress bar is read through the static BaseApplication.instance, not from any
        // activity of this test.
        assertEquals(apk.length, BaseApplication.instance.progressBar.getProgress());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "exampleapp/exampleapp.apk").exists());
        // 没有交给安装器
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // The loop pops every intent the application started until the queue returns null, so
            // an ACTION_VIEW intent anywhere in the queue fails the test.
            assertFalse(Intent.ACTION_VIEW.equals(i.getAction()));
        }
        // The main screen stays open after the failed download.
        assertFalse(main.isFinishing());
    }
}
