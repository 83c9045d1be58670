/*
 * Tests the more-settings screen reached from the account tab of the main screen: uploading logs,
 * changing the password, matching each entry's label to what it opens, and the local input checks
 * before a password change. Each test gets a stub server and calls LoggedIn.allowLocalActivities,
 * and ParentShadow is installed through @Config, so that the main screen's tab activities can
 * start. started is the shared way to take a given screen's intent from the application's queue of
 * started activities, and QfMainActivityTest uses it too. It discards other intents on the way, so
 * a screen that was passed over cannot be fetched later.
 */
package net.cyrabex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import net.cyrabex.android.LoggedIn;
import net.cyrabex.android.R;
import net.cyrabex.android.account.LoginActivity;
import net.cyrabex.android.util.LogManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 更多设置：从“我的”标签进入，上传日志、修改密码 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoggedIn.ParentShadow.class)
public class MoreSetActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0).start();
        LoggedIn.allowLocalActivities();
    }

    @After
    public void tearDown() throws Exception {
        LoggedIn.stop(server);
    }

    /** 取出下一个启动的指定页面（跳过此前启动的其他页面） */
    static Intent started(Class<?> screen) {
        // Drains the application's started-intent queue until an intent names the wanted class.
        // Every non-matching intent before it is lost, and an empty queue fails the assertion.
        Intent i;
        do {
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (i != null && !screen.getName().equals(i.getComponent().getClassName()));
        assertTrue(i != null);
        return i;
    }

    /** 主界面（登录完成后）→“我的”标签 → 更多设置 */
    private MoreSetActivity openMoreSettings(Intent launched) throws Exception {
        // The test waits for loginState 2 before touching the tabs. The merchant tab's content is
        // the local activity "subActivity2", and its more-settings entry starts MoreSetActivity.
        QfMainActivity main = Robolectric.buildActivity(QfMainActivity.class, launched).setup().get();
        LoggedIn.waitFor(() -> main.loginState == 2);
        main.findViewById(R.id.tab_merchant).performClick();
        main.getLocalActivityManager().getActivity("subActivity2")
                .findViewById(R.id.ll_more_setting_entry).performClick();
        return Robolectric.buildActivity(MoreSetActivity.class, started(MoreSetActivity.class)).setup().get();
    }

    @Test
    public void uploadsLogsAndMarksThemUploaded() throws Exception {
        MoreSetActivity more = openMoreSettings(LoggedIn.login(server));
        // A log entry is written, and the test waits until getRecentLogs returns it, so there is
        // something to upload when item_set_task is clicked.
        LogManager.getInstance().writeLog(more.buildLogMessage("UPLOAD_TEST"));
        LoggedIn.waitFor(() -> !LogManager.getRecentLogs().isEmpty());

        more.findViewById(R.id.item_set_task).performClick();
        LoggedIn.waitFor(() -> ShadowToast.shownToastCount() > 0 && "日志上传成功".equals(LoggedIn.toast()));
        // 上传过的日志文件改名为 <日期>_uploaded，不再被读出
        LoggedIn.waitFor(() -> LogManager.getRecentLogs().isEmpty());
        // The log folder lives under the app's files dir. Only its first listed name is checked,
        // and that name must end in _uploaded.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "log");
        String[] names = dir.list();
        assertTrue(names.length > 0 && names[0].endsWith("_uploaded"));
    }

    /** 之后的一次启动（主界面用保存的账号登录）里修改密码，新密码能登录 */
    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        // The first login saves the account. relaunch then supplies the intent for a main screen
        // that logs in with that saved account.
        LoggedIn.login(server);
        MoreSetActivity more = openMoreSettings(LoggedIn.relaunch(server));
        more.findViewById(R.id.item_change_pwd).performClick();
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class, started(ChangePwdActivity.class)).setup().get();
        ((EditText) change.findViewById(R.id.old_pwd_edit)).setText("123456");
        ((EditText) change.findViewById(R.id.new_pwd_edit)).setText("654321");
        ((EditText) change.findViewById(R.id.new_pwd_confirm_edit)).setText("654321");
        change.findViewById(R.id.submit_btn).performClick();
        LoggedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        assertEquals("密码修改成功，请重新登录", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // 成功对话框的按钮回到登录页，新密码能登录
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so that the login screen's start, triggered by the dialog button,
        // is recorded before started looks for it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_password)).setText("654321");
        login.findViewById(R.id.login_button).performClick();
        // A successful login with the new password is seen as the login screen finishing.
        LoggedIn.waitFor(login::isFinishing);
    }

    /**
     * Reads the text of an entry row's first child, which must be a TextView or the cast fails.
     */
    private static String label(MoreSetActivity more, int item) {
        return ((TextView) ((ViewGroup) more.findViewById(item)).getChildAt(0)).getText().toString();
    }

    /** 每一项的文字说的是它打开的东西 */
    @Test
    public void entriesReadWhatTheyOpen() throws Exception {
        MoreSetActivity more = openMoreSettings(LoggedIn.login(server));
        more.findViewById(R.id.item_agreement).performClick();
        // The agreement entry must pass its own label as the web page's titleName. The other
        // entries are checked against fixed texts or the change_pwd string.
        assertEquals(label(more, R.id.item_agreement), started(AppMainWebActivity.class).getStringExtra("titleName"));
        more.findViewById(R.id.item_weibo).performClick();
        started(WeiBoActivity.class);
        assertEquals("官方微博", label(more, R.id.item_weibo));
        more.findViewById(R.id.item_product_brief).performClick();
        started(TeachUsersActivity.class);
        assertEquals("产品介绍", label(more, R.id.item_product_brief));
        more.findViewById(R.id.item_change_pwd).performClick();
        started(ChangePwdActivity.class);
        assertEquals(more.getString(R.string.change_pwd), label(more, R.id.item_change_pwd));
        // The recommend entry starts no activity, so its click is detected by shareBoardOpened
        // rising by exactly one.
        int shared = more.socialService.shareBoardOpened;
        more.findViewById(R.id.item_recommend).performClick();
        assertEquals(shared + 1, more.socialService.shareBoardOpened);
        assertEquals("推荐给好友", label(more, R.id.item_recommend));
        assertEquals("上传日志", label(more, R.id.item_set_task));
    }

    /** 本地先校验：原密码不对、新密码太短、两次不一致都只提示 */
    @Test
    public void changePasswordChecksInputFirst() throws Exception {
        // The session password is set directly, and ChangePwdActivity is built with no intent, so
        // no server or login is involved.
        net.cyrabex.android.base.BaseApplication.instance.userSession.setPassword("123456");
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        // Each row holds the old password, the new password, the confirmation and the expected
        // toast: a wrong old password, a five-character new password, and a confirmation that
        // differs in its last digit.
        String[][] cases = { { "111111", "654321", "654321", "原密码错误" },
            { "123456", "65432", "65432", "密码不能少于6位" },
            { "123456", "654321", "654320", "两次输入的新密码不一致" } };
        for (String[] c : cases) {
            ((EditText) change.findViewById(R.id.old_pwd_edit)).setText(c[0]);
            ((EditText) change.findViewById(R.id.new_pwd_edit)).setText(c[1]);
            ((EditText) change.findViewById(R.id.new_pwd_confirm_edit)).setText(c[2]);
            change.findViewById(R.id.submit_btn).performClick();
            // The toast is read directly after the click with no waiting, so each check must show
            // its toast synchronously.
            assertEquals(c[3], LoggedIn.toast());
        }
    }
}
