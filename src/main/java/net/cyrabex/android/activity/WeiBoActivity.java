/*
 * Shows a fixed profile page in a WebView below a title bar with a back button. The hardware back
 * key walks back through the page history before it closes the screen.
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

public class WeiBoActivity extends BaseActivity {

	WebView webView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.weibo);
		
		TextView  textView = (TextView)this.findViewById(R.id.title_text);
		textView.setText("官方微博");
		
		Button backBtn = (Button) findViewById(R.id.back_button);
		Drawable img = getResources().getDrawable(R.drawable.tab_yingyong);
		// setCompoundDrawables draws nothing unless bounds are set, so the drawable first gets its
		// minimum size; it goes in the right-hand slot.
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		backBtn.setCompoundDrawables(null, null, img, null);
		// 添加按钮事件触发方法
		backBtn.setOnClickListener(new WeiBoFinishListener(WeiBoActivity.this));

		this.webView = (WebView) this.findViewById(R.id.web_view);

		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setDefaultTextEncodingName("utf-8");
		ProgressBar progressBar = (ProgressBar) this
				.findViewById(R.id.progress_bar);
		// The progress bar rides on the view's tag for the web view client to find, and the view
		// stays hidden until loading ends.
		this.webView.setTag(progressBar);
		this.webView.setVisibility(View.INVISIBLE);

		this.webView.setWebViewClient(new WebViewActivityClient(WeiBoActivity.this));
		this.webView.loadUrl("http://m.weibo.cn/u/1000000000");

		// setOnClickListener replaces the earlier listener, so this second WeiBoFinishListener is
		// the one the button keeps.
		Button btnexit = (Button) this.findViewById(R.id.back_button);
		btnexit.setOnClickListener(new WeiBoFinishListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBack = true;
		// Back goes to the previous page if there is one and otherwise finishes; in both cases it
		// returns true, so the key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.webView.canGoBack()) {
				this.webView.goBack(); // 后退
			} else {
				this.finish();
			}
		} else {
			isBack = super.onKeyDown(keyCode, event);
		}
		return isBack;
	}

}
