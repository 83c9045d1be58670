/*
 * Tests the test-server settings screen against a StubServer that is started before the test and
 * handed to LoggedIn.stop after it. The server's pay URL is typed into the URL field and
 * confirmed. The screen must then store that URL in AppConfig.payServerUrl and start
 * SplashActivity, and a login run from that splash intent must go through.
 */
package net.cyrabex.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import net.cyrabex.android.base.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** 测试服务器设置：点输入框、填地址、确认后回到启动页，登录走填入的服务器 */
@RunWith(RobolectricTestRunner.class)
public class SettingForTestActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0).start();
    }

    @After
    public void tearDown() throws Exception {
        LoggedIn.stop(server);
    }

    @Test
    public void typedServerIsTheOneLoggedInto() throws Exception {
        SettingForTestActivity setting = Robolectric.buildActivity(SettingForTestActivity.class).setup().get();
        EditText url = setting.findViewById(R.id.user_defined_url);
        // The field is clicked before its text is set, which is the order a user follows.
        url.performClick();
        url.setText(server.payUrl());
        setting.findViewById(R.id.confirm_button).performClick();

        // The value is read from the static AppConfig field directly after the confirm click, so
        // it must be stored synchronously.
        assertEquals(server.payUrl(), AppConfig.payServerUrl);
        Intent splash = shadowOf(setting).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The started splash intent is passed on to LoggedIn.loginFrom, so the login goes to the
        // same server that was typed in.
        LoggedIn.loginFrom(splash);
    }
}
