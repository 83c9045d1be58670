/*
 * Hosts a single web page: it configures a WebView with JavaScript on and zoom off, then loads the
 * url field through a WebViewActivityClient.
 */
package net.cyrabex.android.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;

/**
 * 通用的WebView界面
 */
public class WebViewActivity extends BaseActivity {

	WebView webView = null;
	protected String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		this.webView = (WebView) this.findViewById(R.id.web_view);
		// 支持javascript
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setDefaultTextEncodingName("utf-8");
		this.webView.getSettings().setBuiltInZoomControls(false);
		this.webView.getSettings().setSupportZoom(false);

		ProgressBar progressBar = (ProgressBar) this
				.findViewById(R.id.progress_bar);
		// The progress bar is stored as the view's tag, where clients such as DefaultWebViewClient
		// look for it, and the page stays invisible until a client shows it.
		this.webView.setTag(progressBar);
		this.webView.setVisibility(View.INVISIBLE);

		this.webView.setWebViewClient(new WebViewActivityClient(this));
		// url is read only once, here, so it must already hold the address when this line runs.
		this.webView.loadUrl(this.url);
	}

}
