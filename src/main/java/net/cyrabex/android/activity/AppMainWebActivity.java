/*
 * Hosts a web page in a WebView whose URL, title and icon come from the launching intent, and
 * reacts to messages the page sends inside URLs. onCreate reads the extras and uses the
 * hasShareMenu flag to pick one of two toolbar layouts. For hosts under the domain field it then
 * starts a cookie sync task; for any other URL it picks a WebViewClient by scheme and loads the
 * URL directly. handleUrl parses a JSON payload that follows a message marker and can finish the
 * page, record a bound bank card or send the user to login; it loads any other URL into the same
 * WebView. The back key walks the WebView history before it closes the activity.
 */
package net.cyrabex.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import java.net.URLDecoder;
import java.util.Locale;

import net.cyrabex.android.R;
import net.cyrabex.android.account.LoginActivity;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.LogManager;
import net.cyrabex.android.util.QfLog;

import org.json.JSONObject;

public class AppMainWebActivity extends BaseActivity {

    WebView webView = null;
    String webUrl;
    PopupWindow popupWindow;
    /**
     * Read from the hasShareMenu extra; it decides which toolbar is shown and which buttons get
     * listeners.
     */
    private boolean shareMenuEnabled;
    /**
     * Host suffix that isDomainUrl matches against; it must be set before isDomainUrl runs in
     * onCreate.
     */
    private String domain;
    /**
     * Module and callback names that handleUrl last parsed from the page's sm object.
     */
    private String jsModule;
    private String jsCallback;

    /**
     * 利用JS得到反馈信息
     * 
     * @param url
     */
    protected final void handleUrl(String url) {
        try {
            if (url == null || url.equals("")) {
                return;
            }

            // Percent-decodes the whole URL before searching it, so an encoded JSON payload
            // becomes plain text.
            String str = URLDecoder.decode(url);
            QfLog.logError("URLDecoder后的url" + " : " + str);

            int messageIndex = str.indexOf("message");
            // The payload must start with '{' one character after the seven-letter word message,
            // as in message={...}. If message sits at index 10, index 18 must hold '{', and the
            // JSON text is taken from there. Any other URL is treated as a page to open.
            if (messageIndex != -1 && str.length() > messageIndex + 8
                    && str.charAt(messageIndex + 8) == '{') {

                str = str.substring(messageIndex + 8);

                // Bad JSON, a missing sm object, or non-string module or callback values all
                // throw. The catch below only logs them, so no action runs.
                JSONObject jsonObject = new JSONObject(str);
                QfLog.logError("jsonObject:" + jsonObject.toString());

                JSONObject jsonObject2 = jsonObject.getJSONObject("sm");

                jsCallback = (String) jsonObject2.get("callback");
                jsModule = (String) jsonObject2.get("module");

                QfLog.logInfo("测试：网页中处理页面js传回来的信息：" + "module : " + jsModule
                        + " callback : " + jsCallback);

                // The three checks are separate ifs, so each pair is still tested after an earlier
                // one has matched.
                if ("register".equals(jsModule) && "finish_current_page".equals(jsCallback)) {
                    finish();
                }
                if ("bankinfo".equals(jsModule) && "submit_successed".equals(jsCallback)) {
                    // Marks the card as bound in app-wide state, then shows dialog 0, which
                    // onCreateDialog builds.
                    BaseApplication.bankCardBound = true;
                    showDialog(0);
                    AnalyticsHelper.onEvent(this, "BIND_CARD_SUCCESS");
                }

                if ("common".equals(jsModule) && "should_relogin".equals(jsCallback)) {
                    // Opens the login screen first, then asks the application object to finish all
                    // the activities it tracks.
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(this, LoginActivity.class);
                    startActivity(loginIntent);
                    BaseApplication.instance.finishAll();
                }
            } else {
                QfLog.logInfo("dealUrl打开连接的url" + url);
                // Not a message URL, so the current WebView navigates to it.
                webView.loadUrl(url);
            }
        } catch (Exception e) {
            QfLog.logError("handleUrl failed: " + e);
        }

    }

    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Only id 0, requested after a successful bank-card submission in handleUrl, has a dialog;
        // every other id returns null.
        switch (id) {
        case 0:
            dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.alert_dialog_title))
                    .setMessage(R.string.bindsuc_finish)
                    .setPositiveButton(getString(R.string.yes_comfirm),
                            new FinishDialogListener(this)).create();
            break;

        default:
            break;
        }
        return dialog;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉Activity的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置显示页面
        setContentView(R.layout.activity_main_web);

        Intent intent = getIntent();
        // The extras bundle and its titleName and webURL entries must be present. A missing one
        // throws when it is dereferenced below.
        Bundle bundle = intent.getExtras();

        String titleString = bundle.getString("titleName");
        // Falls back to -1 when there is no iconId extra; the value goes to showError together
        // with the title.
        int errorMessageId = bundle.getInt("iconId", -1);
        webUrl = bundle.getString("webURL");

        getIntent();
        shareMenuEnabled = getIntent().getBooleanExtra(
                "hasShareMenu", false);

        // The share layout has its own share and reload buttons. Otherwise the top menu with back,
        // forward and reload is shown, matching the listener setup further down.
        if (shareMenuEnabled) {
            findViewById(R.id.share_menu_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_share).setOnClickListener(new AppMainWebPopupListener(this));
            AnalyticsHelper.onEvent(this, "CLICK_KOUBEI");
        } else {
            findViewById(R.id.webview_top_menu).setVisibility(View.VISIBLE);
        }

        if (titleString.equals(getString(R.string.my_card))) {
            findViewById(R.id.reload).setVisibility(View.GONE);
        }

        showError(this, errorMessageId, titleString);

        LogManager.getInstance().writeLog(buildLogMessage(titleString));

        // Must be assigned before the isDomainUrl check below, which compares hosts against it.
        domain = "shopdesk.example";
        webView = (WebView) findViewById(R.id.webview_content);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // The progress bar is stored as the WebView's tag, so code that holds only the WebView can
        // reach it.
        webView.setTag(progressBar);
        // Kept invisible while the first page loads.
        webView.setVisibility(View.INVISIBLE);

        if (!shareMenuEnabled) {
            findViewById(R.id.prev_web).setOnClickListener(new AppMainWebBackListener(this));
            findViewById(R.id.next_web).setOnClickListener(new AppMainWebForwardListener(this));
            findViewById(R.id.reload).setOnClickListener(new ReloadClickListener(this));
        } else {
            findViewById(R.id.reload_with_share).setOnClickListener(new ReloadButtonListener(this));

        }

        // 点击下载app
        webView.setDownloadListener(new FileDownloadListener(this));

        // 获取cookie
        if (isDomainUrl(webUrl)) {
            //同步cookie到webview中
            new CookieSyncTask(this).execute();
        } else {
            if (webUrl.contains("https://")) {
                useHttpsWebClient();
            } else {
                useDefaultWebClient();
            }
            QfLog.logInfo("loadWebView打开连接的url" + webUrl);
            webView.loadUrl(webUrl);
        }

    }

    /**
     * Matches the host, lowercased, against domain or any subdomain of it. A host of m. followed
     * by the domain passes, but a host that ends in the same letters with no dot in front of them
     * does not. A null URL, or one with no host, returns false.
     */
    private boolean isDomainUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * 启用HTTPS协议下的客户端
     */
    final void useHttpsWebClient() {
        webView.setWebViewClient(new MainWebViewClient(this));
    }

    /**
     * 启用默认的客户端
     */
    final void useDefaultWebClient() {
        //允许WebView缩放
        webView.getSettings().setBuiltInZoomControls(true);
        // Only this non-HTTPS path turns on built-in zoom before it installs the client.
        webView.setWebViewClient(new DefaultWebViewClient(this));
    }

    /**
     * Does nothing when no popup has been set or the popup is already hidden.
     */
    public final void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it steps back in web history when it can, and otherwise closes
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
