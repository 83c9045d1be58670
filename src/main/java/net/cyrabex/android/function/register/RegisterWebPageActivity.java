/*
 * Activity that shows the sign-up page in a web view with back, forward and reload buttons.
 * onCreate clears cookies, ties the progress bar to the view through its tag, picks a web view
 * client by the URL's scheme and loads the page. With the SSL client, every link returns to
 * handleUrl, which either loads it or acts on an embedded JSON command. The back key walks the
 * page history before the activity finishes.
 */
package net.cyrabex.android.function.register;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.net.URLDecoder;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.util.LogManager;
import net.cyrabex.android.util.QfLog;

import org.json.JSONObject;

/**
 * Shows the sign-up web page.
 */
@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class RegisterWebPageActivity extends BaseActivity {

    /** The operation wv. */
    WebView webView = null;

    String signupUrl;
    // Both are set only from the "sm" object of a command URL in handleUrl.
    private String callbackName;
    private String moduleName;

    // Handles every link the SSL client intercepts. Null or empty URLs are ignored. A decoded URL
    // with "message" followed by one separator and a JSON object is treated as a command and is
    // never loaded; any other URL is loaded in place as it came, not decoded.
    protected final void handleUrl(final String url) {
        try {
            if (url == null || url.equals("")) {
                return;
            }
            String decodedUrl = URLDecoder.decode(url);

            QfLog.logError("URLDecoder后的url : " + decodedUrl);
            // 根据json做跳转
            int cmdIndex = decodedUrl.indexOf("message");
            if (cmdIndex == -1 || decodedUrl.length() <= cmdIndex + 8 || decodedUrl.charAt(cmdIndex + 8) != '{') {
                webView.loadUrl(url);
            } else {
                String message = decodedUrl.substring(cmdIndex + 8);
                // Malformed JSON or a missing "sm", "callback" or "module" key throws
                // JSONException, and a non-string value throws ClassCastException. The catch below
                // only logs either one.
                JSONObject jsonObject = new JSONObject(message);
                QfLog.logError("jsonObject:" + jsonObject.toString());
                JSONObject smObject = jsonObject.getJSONObject("sm");

                callbackName = (String) smObject.get("callback");
                moduleName = (String) smObject.get("module");
                // Only this module and callback pair closes the page; other commands are parsed
                // and stored but change nothing else.
                if ("register".equals(moduleName) && "finish_current_page".equals(callbackName)) {
                    finish();
                }
            }

        } catch (Exception e) {
            QfLog.logError("handleUrl failed: " + e);
        }

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webpage);

        String url = getString(R.string.register);

        showError(RegisterWebPageActivity.this, R.drawable.alert_icon_info, url);
        LogManager.getInstance().writeLog(buildLogMessage(url));

        signupUrl = "https://signup.example/mobile/account/signup";

        // Cookies are cleared before the first load so the page starts without earlier session
        // cookies.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();

        webView = (WebView) findViewById(R.id.webpage_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.webpage_progress);

        // Both web view clients read this tag to toggle the bar, so it must be set before loadUrl.
        webView.setTag(progressBar);
        webView.setVisibility(View.INVISIBLE);

        findViewById(R.id.iv_back).setOnClickListener(new RegisterBackClickListener(this));
        findViewById(R.id.iv_forward).setOnClickListener(new RegisterForwardClickListener(this));
        findViewById(R.id.iv_reload).setOnClickListener(new RegisterReloadClickListener(this));
        webView.setDownloadListener(new net.cyrabex.android.activity.FileDownloadListener(this));
        if (signupUrl.contains("https://")) {
            webView.setWebViewClient(new RegisterSslWebViewClient(this));
        } else {
            webSettings.setBuiltInZoomControls(true);
            webView.setWebViewClient(new RegisterWebViewClient(this));
        }

        webView.loadUrl(signupUrl);
    }

    // 实现goback
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        boolean handled;

        // Back is always consumed: it steps back in page history, or finishes the activity when
        // there is no history. Other keys go to the base class.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }

                handled = true;

                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }

        return handled;
    }

}
