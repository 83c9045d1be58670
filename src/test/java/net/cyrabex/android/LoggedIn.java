package net.cyrabex.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import net.cyrabex.android.account.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** 测试共用：经启动页登录到 stub 服务端，返回进入主界面的 Intent */
public final class LoggedIn {
    private LoggedIn() {
    }

    /**
     * Robolectric (SDK 35) 的 ActivityThread 没有 mSystemContext，LocalActivityManager 启动子页面时
     * performLaunchActivity 的 SDK 沙箱检查（flag sandbox_activity_sdk_based_context）取其 PackageManager
     * 而 NPE；关掉这个 flag，标签页就能启动。
     */
    public static void allowLocalActivities() {
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
    }

    /**
     * Robolectric 的 ShadowActivity.getParent() 只返回 setParent 给的值，不理会 attach() 存下的 mParent；
     * 标签页要用 @Config(shadows = LoggedIn.ParentShadow.class) 才拿得到 ActivityGroup。
     */
    @Implements(android.app.Activity.class)
    public static class ParentShadow extends ShadowActivity {
        @RealObject
        private android.app.Activity self;

        @Implementation
        @Override
        protected android.app.Activity getParent() {
            return ReflectionHelpers.getField(self, "mParent");
        }
    }

    public static Intent login(StubServer server) throws Exception {
        return loginFrom(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("api", server.payUrl()).putExtra("openapi", server.openApiUrl()));
    }

    /**
     * 先让还在路上的后台请求（启动页、登录页的 /manage/init 等）答完再停服务端：否则它们的失败回调
     * 会在下一个测试的主线程里弹出对话框。
     */
    public static void stop(StubServer server) throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        server.stop();
    }

    /** 启动页 → 新功能引导 → 注册/登录选择 */
    public static SplashActivity toChoice(Intent launch) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        StartTest.finishGuide(splash);
        StartTest.waitFor(() -> StartTest.showsChoice(splash));
        return splash;
    }

    /** 从给定的启动页 Intent 开始登录 */
    public static Intent loginFrom(Intent launch) throws Exception {
        SplashActivity splash = toChoice(launch);
        splash.findViewById(R.id.login).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_button).performClick();
        StartTest.waitFor(login::isFinishing);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals("net.cyrabex.android.activity.QfMainActivity", main.getComponent().getClassName());
        return main;
    }
}
