/*
 * Shows a web page in an embedded WebView with zoom controls, JavaScript enabled and UTF-8 as the
 * default encoding, with back, forward and reload buttons and a close button. The progress bar is
 * stored in the WebView's tag so that code holding the WebView can reach it. Downloads and page
 * events go to FileDownloadListener and ThinkMoneyWebViewClient. The back key steps through page
 * history first and closes the screen only when there is nothing left to go back to.
 */
package net.cyrabex.android.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;

public class ThinkMoneyActivity extends BaseActivity {

    WebView webView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_think);

        TextView vTitle = (TextView) findViewById(R.id.title);
        vTitle.setText("思考致富");

        Button btnClose = (Button) findViewById(R.id.btn_return);
        Drawable drawable = getResources()
                .getDrawable(R.drawable.taplistback_normal);
        // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        btnClose.setCompoundDrawables(null, null, drawable, null);
        btnClose.setOnClickListener(new ThinkMoneyCloseListener(this));

        webView = (WebView) findViewById(R.id.wv_main);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        findViewById(R.id.btn_back)
                .setOnClickListener(new ThinkMoneyBackListener(this));
        findViewById(R.id.btn_forward).setOnClickListener(
                new ThinkMoneyForwardListener(this));
        findViewById(R.id.btn_reload).setOnClickListener(
                new ThinkMoneyReloadListener(this));

        ProgressBar pgb = (ProgressBar) findViewById(R.id.pgb_progress);
        // Stores the progress bar in the WebView's tag so anything holding only the WebView can
        // find it.
        webView.setTag(pgb);

        webView.setDownloadListener(new FileDownloadListener(this));

        webView.setWebViewClient(new ThinkMoneyWebViewClient(this));

        // Loads a fixed start page. Later navigation comes from the page links and the buttons.
        webView.loadUrl("http://m.baidu.com/from=1650a/bd_page_type=1/ssid=0/uid=75976F4D46ECFDB2DA52ABD30B765F90/pu=usm%403%2Csz%401320_2001%2Cta%40iphone_1_6.0_3_536/w=0_10_%E6%80%9D%E8%80%83%E8%87%B4%E5%AF%8C/t=iphone/tc?ref=www_iphone&lid=13845318542784478426&order=1&tj=wise_novel_book_1_0_10_l1&appui=alaxs&gid=2911967195&srct=dir&srd=1&waplogo=2&sec=28880&di=b4b5406dae7e01cd&bdenc=1&nsrc=Z-LI0QEptyoA_yixCFOxXnANedT62v3IEBuF_yxL0TH5jkStebrgHtkoYT7qAp7YHEbygTCcgc-JcSj9OHhmkNJOrho7fDR9znqRb4vvgh_");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // The back key is always consumed here: it either goes back in history or finishes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else
                finish();

            ret = true;
        } else
            ret = super.onKeyDown(keyCode, event);

        return ret;
    }

}
