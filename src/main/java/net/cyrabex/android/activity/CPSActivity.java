/*
 * Shows the referral promotion page from a fixed address in a WebView, with back, forward, reload
 * and close controls. Loading is handed to CPSLoadTask, which starts before the webView field is
 * looked up. The view starts hidden, with its progress bar as its tag. The back key steps through
 * web history and closes the activity when none is left.
 */
package net.cyrabex.android.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;

public class CPSActivity extends BaseActivity {

    WebView webView = null;
    String promoUrl;
    String domain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉Activity的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置显示页面
        setContentView(R.layout.activity_main_web);

        ((TextView) findViewById(R.id.context_title)).setText("推荐有礼");
        final Button button = (Button) findViewById(R.id.namecard_finish);
        Drawable drawableRight = getResources().getDrawable(
                R.drawable.right_arrow);
        // Bounds are set first because setCompoundDrawables draws at the drawable's own bounds.
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
                drawableRight.getMinimumHeight());
        button.setCompoundDrawables(null, null, drawableRight, null);
        button.setOnClickListener(new CPSFinishClickListener(this));

        promoUrl = "http://m.shopdesk.example/promo";
        domain = "shopdesk.example";
        
        // Started before webView is assigned below, so the task must not use webView synchronously
        // inside execute.
        new CPSLoadTask(this).execute();

        webView = (WebView) findViewById(R.id.webview_content);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // The progress bar rides on the WebView's tag for code that holds only the WebView.
        webView.setTag(progressBar);
        // 设定加载前先不显示
        webView.setVisibility(View.INVISIBLE);

        // 导航·上一步
        findViewById(R.id.prev_web).setOnClickListener(new CPSBackClickListener(this));

        // 导航·下一步
        findViewById(R.id.next_web).setOnClickListener(new CPSForwardClickListener(this));

        // 刷新
        findViewById(R.id.reload).setOnClickListener(new CPSReloadClickListener(this));

        final Button closeButton = (Button) findViewById(R.id.namecard_finish);
        closeButton.setOnClickListener(new CPSCloseClickListener(this));
    }


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: history first, then finish.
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
