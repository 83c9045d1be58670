package net.cyrabex.android.function.clientmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.cyrabex.android.R;
import net.cyrabex.android.StartTest;
import net.cyrabex.android.account.LoginActivity;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 测试用：启动服务端替身，按启动页的 api/openapi 参数指向它，并用种子商户登录 */
public final class LoggedIn {
    private LoggedIn() {
    }

    public static StubServer start() throws Exception {
        StubServer server = new StubServer(0).start();
        // 与 SplashActivity 收到 api / openapi 参数时所设相同
        AppConfig.publicKey = server.payUrl();
        AppConfig.sessionKey = server.payUrl();
        AppConfig.apiBaseUrl = server.openApiUrl();
        AppConfig.token = server.openApiUrl();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_button).performClick();
        StartTest.waitFor(login::isFinishing);
        shadowOf(login).getNextStartedActivity(); // 主界面（ActivityGroup）不在此启动
        return server;
    }

    /** 以当前会话向服务端替身发表单请求（准备数据或查看服务端所存），返回应答正文 */
    public static String call(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.apiBaseUrl + path).openConnection();
        c.setRequestProperty("Cookie", BaseApplication.instance.cookie);
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** 最近一条 Toaster 提示的文字 */
    public static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.panelTV)).getText().toString();
    }

    /** 建起 from 最近发出的下一个界面 */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
