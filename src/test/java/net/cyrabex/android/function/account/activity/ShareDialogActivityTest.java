/*
 * Launches ShareDialogActivity after a LoggedIn login and checks three buttons in order.
 * wxhy_layout, with no com.tencent.mm package installed, shows the failure toast. wxpy_layout,
 * after a PackageInfo with that name is installed, shows no new toast. Cancel finishes the
 * activity.
 */
package net.cyrabex.android.function.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import net.cyrabex.android.R;
import net.cyrabex.android.LoggedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 账户页“分享店铺”：没装微信时提示分享失败；装了则发出分享，取消关闭对话框 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogActivityTest {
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
    public void shareNeedsWechatAndCancelCloses() throws Exception {
        ShareDialogActivity share = Robolectric.buildActivity(ShareDialogActivity.class).setup().get();
        share.findViewById(R.id.wxhy_layout).performClick();
        assertEquals("分享失败！", LoggedIn.toast());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registers the package with Robolectric's package manager shadow, so the app finds it
        // installed from now on.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        // The toast count is taken before the click; if it is unchanged afterwards, no failure
        // toast was shown.
        int shown = ShadowToast.shownToastCount();
        share.findViewById(R.id.wxpy_layout).performClick();
        assertEquals(shown, ShadowToast.shownToastCount());

        share.findViewById(R.id.cancel_button).performClick();
        assertTrue(share.isFinishing());
    }
}
