/*
 * Checks mobile-number handling on the add-client screen against a stub server that starts already
 * logged in. Each test builds a fresh screen through submit, which fills in only the mobile field
 * and presses submit. A test then checks either the local refusal (a toast, with no request in
 * flight) or the dialog that carries the server's refusal text.
 */
package net.cyrabex.android.function.clientmanager;

import static net.cyrabex.android.LoggedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;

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

/** 添加顾客所依的规则：手机号先在本地检查；服务端拒绝时显示服务端给的原因 */
@RunWith(RobolectricTestRunner.class)
public class ClientAddActivityTest {
    private StubServer server;

    /**
     * A new logged-in stub server is started before each test and stopped after it, so no server
     * outlives its test.
     */
    @Before
    public void login() throws Exception {
        server = LoggedIn.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * A new, fully set-up activity is built on each call, so two submissions in one test share no
     * field state; the name field keeps whatever setup leaves in it.
     */
    private ClientAddActivity submit(String mobile) {
        ClientAddActivity add = Robolectric.buildActivity(ClientAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.ac_et_mobile)).setText(mobile);
        add.findViewById(R.id.ac_btn_submit).performClick();
        return add;
    }

    @Test
    public void badMobileIsRefusedBeforeSending() {
        // This eleven-digit string is still rejected locally, and submitting stays false, which
        // shows that no request was started.
        ClientAddActivity add = submit("12345678901");
        assertEquals(add.getString(R.string.wrong_mobile_num), LoggedIn.toast());
        assertFalse(add.submitting);
        // Empty input is also rejected before any request is started.
        ClientAddActivity empty = submit("");
        assertFalse(empty.submitting);
    }

    @Test
    public void serverRefusalShowsItsReason() throws Exception {
        // Registers the same number on the server directly, so the screen's later add is refused
        // as a duplicate.
        LoggedIn.call("/membercard/v2/member/add", "mobile=13912345678&name=a");
        // The spaced form must reach the server as the registered number, or the duplicate refusal
        // checked below would not appear.
        ClientAddActivity add = submit("139 1234 5678");
        // ProgressDialog is itself an AlertDialog, so the wait skips past it until the result
        // dialog is the latest one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals("该手机号已是会员",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // A refusal must not close the screen.
        assertFalse(add.isFinishing());
    }
}
