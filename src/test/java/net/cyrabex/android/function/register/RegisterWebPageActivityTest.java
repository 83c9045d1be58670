/*
 * Checks the signup path from the splash screen. The register button starts the registration web
 * page, which loads the signup URL, keeps ordinary links in its own web view and finishes on a
 * register/finish_current_page command. The server here is started without logging in, and its
 * URLs are passed to the splash screen as extras.
 */
package net.cyrabex.android.function.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import net.cyrabex.android.R;
import net.cyrabex.android.SplashActivity;
import net.cyrabex.android.LoggedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** 注册：启动页点“注册”打开注册网页；页内普通链接就地打开，register/finish_current_page 命令关闭页面 */
@RunWith(RobolectricTestRunner.class)
public class RegisterWebPageActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Unlike the other tests, the server starts without a login; only its URLs are needed.
        server = new StubServer(0).start();
    }

    @After
    public void tearDown() throws Exception {
        LoggedIn.stop(server);
    }

    @Test
    public void registerOpensSignupPageAndPageCommandClosesIt() throws Exception {
        // The extras point the splash screen's API endpoints at the stub server.
        SplashActivity splash = LoggedIn.toChoice(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("api", server.payUrl()).putExtra("openapi", server.openApiUrl()));
        splash.findViewById(R.id.register).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(RegisterWebPageActivity.class.getName(), intent.getComponent().getClassName());

        // Started activities are not launched automatically, so the page is built from the
        // captured intent.
        RegisterWebPageActivity page = Robolectric.buildActivity(RegisterWebPageActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webpage_webview);
        assertEquals("https://signup.example/mobile/account/signup", shadowOf(web).getLastLoadedUrl());

        // An ordinary https link is loaded into the same web view, and the page stays open.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://signup.example/step2?a=%E5%95%86");
        assertEquals("https://signup.example/step2?a=%E5%95%86", shadowOf(web).getLastLoadedUrl());
        assertFalse(page.isFinishing());

        // The qf link carries a URL-encoded JSON command in its message parameter; module register
        // with callback finish_current_page closes the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "qf://cmd?message=%7B%22sm%22%3A%7B%22module%22%3A%22register%22%2C%22callback%22%3A%22finish_current_page%22%7D%7D");
        assertTrue(page.isFinishing());
    }
}
