package net.cyrabex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;

import net.cyrabex.android.R;
import net.cyrabex.android.LoggedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** 额度：说明页 → 申请临时额度（/merchant/v1/risktempraryadapt） */
@RunWith(RobolectricTestRunner.class)
public class QuotaDetailActivityTest {
    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = LoggedIn.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private QuotaDetailActivity form(String name, String quantity, String limit) {
        QuotaPreviewActivity preview = Robolectric.buildActivity(QuotaPreviewActivity.class).setup().get();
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
        LoggedIn.waitFor(10, () -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals("提交成功,请留意短信通知",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void zeroQuantityOrLimitIsRefused() throws Exception {
        form("电视机", "000", "20000");
        assertEquals("请填写至少1个商品数量或服务", LoggedIn.toast());
        form("电视机", "1", "0");
        assertEquals("请填写单笔大于零的额度", LoggedIn.toast());
    }

}
