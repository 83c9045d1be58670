package net.cyrabex.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** 测试用：启动服务端替身并登录种子商户（LoggedIn），再清掉登录途中启动的页面；收款页的等待与顾客付款 */
public final class SignedIn {
    private SignedIn() {
    }

    public static StubServer login() throws Exception {
        StubServer server = new StubServer(0).start();
        LoggedIn.login(server);
        // 清掉登录途中启动的页面（主界面是 ActivityGroup，各测试自己按需启动）
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return server;
    }

    /** 与 StartTest.waitFor 相同，但最多等 seconds 秒（扫码轮询先固定等 8 秒） */
    public static void waitFor(int seconds, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < seconds * 20 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** 顾客一方：打开订单的付款链接（服务端替身把等待中的扫码单记为已付） */
    public static String customerPays(StubServer server, String syssn) throws Exception {
        try (InputStream in = new URL(server.openApiUrl() + "/pay/" + syssn).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
