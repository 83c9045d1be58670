/*
 * Shows a help page in a WebView with JavaScript on and UTF-8 as the default text encoding, under
 * a fixed title, with listener objects on the close button and a HelpCenterWebClient set before
 * the page loads.
 */
package net.cyrabex.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;

/**
 * 帮助中心的Activity
 */
public class HelpCenterActivity extends BaseActivity {

	WebView webView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 消除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_commen_web);

		((TextView) findViewById(R.id.btn_txt)).setText("常见问题");

		findViewById(R.id.btn_close).setOnClickListener(
				new HelpCenterCloseListener(this));

		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		ProgressBar pbar = (ProgressBar) findViewById(R.id.pbar_activity_webview);
		// The progress bar is stored as the WebView's tag so it can be reached from the WebView
		// alone; the view starts invisible.
		webView.setTag(pbar);
		webView.setVisibility(View.INVISIBLE);

		webView.setWebViewClient(new HelpCenterWebClient(this));
		webView.loadUrl("http://lt.payments.example/forum.php?mod=viewthread&tid=164&extra=page%3D4");

		((Button) findViewById(R.id.btn_close))
				.setOnClickListener(new HelpCenterBackListener(this));
	}
}
