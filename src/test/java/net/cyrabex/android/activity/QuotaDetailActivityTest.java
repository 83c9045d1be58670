/*
 * Drives the temporary-quota flow against a StubServer. Setup logs in through the main screen,
 * opens the merchant tab, waits for the quota entry to show, clicks it, and builds the preview
 * screen from the intent that click started. Each test then calls form to open the detail form
 * from the preview, fill goods name, quantity and per-item limit, and submit. One test checks the
 * success dialog and the goods name the server stored; the other checks the toasts for a zero
 * quantity and a zero limit.
 */
package net.cyrabex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import java.util.List;
import java.util.Map;

import net.cyrabex.android.R;
import net.cyrabex.android.LoggedIn;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.function.account.activity.AccountActivityV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** 额度：主界面“我的”页的临时额度入口（服务端替身的商户选项 M_XIANELINTIAO）→ 说明页 → 申请临时额度（/merchant/v1/risktempraryadapt） */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoggedIn.ParentShadow.class)
public class QuotaDetailActivityTest {
    private StubServer server;
    /**
     * Set once in signIn; every form call clicks its submit button again to open a fresh form.
     */
    private QuotaPreviewActivity preview;

    @Before
    public void signIn() throws Exception {
        server = new StubServer(0).start();
        LoggedIn.allowLocalActivities();
        // Robolectric keeps static fields across tests, so this keeps the main screen from reusing
        // merchant options left by an earlier test.
        BaseApplication.merchantConfigs = null; // 新启动的应用
        QfMainActivity main = Robolectric.buildActivity(QfMainActivity.class, LoggedIn.login(server))
                .setup().get();
        // Drops start records left by login and main-screen setup, so only launches made after
        // this point are matched.
        LoggedIn.clearStarted();
        main.findViewById(R.id.tab_merchant).performClick();
        AccountActivityV2 account = (AccountActivityV2) main.getLocalActivityManager().getActivity("subActivity2");
        View entry = account.findViewById(R.id.lintiao_promotion_entry);
        // The entry is clicked only once it is visible and the main screen has stopped submitting.
        LoggedIn.waitFor(() -> entry.isShown() && !main.isSubmitting);
        entry.performClick();
        preview = Robolectric.buildActivity(QuotaPreviewActivity.class,
                ReaderRig.waitForStart(main, QuotaPreviewActivity.class)).setup().get();
    }

    @After
    public void stopServer() throws Exception {
        LoggedIn.stop(server);
    }

    /**
     * Builds a new QuotaDetailActivity from the preview's next started intent each time, so one
     * test can call it repeatedly. It returns right after submit and does not wait for a server
     * reply.
     */
    private QuotaDetailActivity form(String name, String quantity, String limit) {
        preview.findViewById(R.id.quota_submit).performClick();
        QuotaDetailActivity form = Robolectric.buildActivity(QuotaDetailActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.goods_name)).setText(name);
        ((EditText) form.findViewById(R.id.quantity)).setText(quantity);
        ((EditText) form.findViewById(R.id.product_limit)).setText(limit);
        form.findViewById(R.id.quota_submit).performClick();
        return form;
    }

    @Test
    public void applicationIsAccepted() throws Exception {
        form("电视机", "2", "20000");
        // Waits until the latest dialog is no longer the progress dialog; the AlertDialog shown
        // after it is then read for its message.
        LoggedIn.waitFor(10, () -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals("提交成功,请留意短信通知",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // Reads the stub server's stored quota requests by reflection; index 0 is the request just
        // sent.
        List<Map<String, String>> requests = ReaderRig.recorded(server, "quotaRequests");
        assertEquals("电视机", requests.get(0).get("goodsname"));
    }

    @Test
    public void zeroQuantityOrLimitIsRefused() throws Exception {
        // A quantity typed as "000" is still zero and must be refused.
        form("电视机", "000", "20000");
        assertEquals("请填写至少1个商品数量或服务", LoggedIn.toast());
        // The second call reopens the form from the same preview after the first refusal.
        form("电视机", "1", "0");
        assertEquals("请填写单笔大于零的额度", LoggedIn.toast());
    }

}
