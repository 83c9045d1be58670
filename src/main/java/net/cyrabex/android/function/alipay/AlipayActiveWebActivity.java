package net.cyrabex.android.function.alipay;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.util.LogManager;

public class AlipayActiveWebActivity extends BaseActivity {
	String webUrl;
	WebView webView = null;
	private String domain;

	final void useSecureWebViewClient() {
		this.webView.setWebViewClient(new AlipayActiveWebViewClient(this));
	}

	final void useDefaultWebViewClient() {
		this.webView.getSettings().setBuiltInZoomControls(true);
		this.webView.setWebViewClient(new AlipayActiveWebBasicViewClient(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_web);

		String titleName = this.getIntent().getStringExtra("titleName");
		Button webCloseBtn = (Button) this.findViewById(R.id.webCloseBtn);
		webCloseBtn.setText(this.getString(R.string.web_close_button_default));
		webCloseBtn.setOnClickListener(new WebCloseClickListener(this));

		LogManager.getInstance().writeLog(this.buildLogMessage(titleName));
		this.domain = "shop.example";
		this.webUrl = this.getIntent().getStringExtra("webURL");
		this.webView = (WebView) this.findViewById(R.id.webview);
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setDefaultTextEncodingName("utf-8");
		ProgressBar progressbar = (ProgressBar) this
				.findViewById(R.id.progressbar);
		// The progress bar is stored as the WebView's tag, so code that holds only the WebView,
		// such as its clients, can reach it.
		this.webView.setTag(progressbar);
		this.webView.setVisibility(View.INVISIBLE);
		this.webView.setDownloadListener(new net.cyrabex.android.activity.FileDownloadListener(this));
		if (this.webUrl.contains(this.domain)) {
			new AlipayActiveWebCookieTask(this).execute();
		} else {
			if (this.webUrl.contains("https://")) {
				this.useSecureWebViewClient();
			} else {
				this.useDefaultWebViewClient();
			}
			this.webView.loadUrl(this.webUrl);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
		// Key code 4 is the back key. It steps back through the WebView's history while any
		// remains and finishes the activity otherwise. In both cases the event counts as handled.
		case 4:
			if (this.webView.canGoBack()) {
				this.webView.goBack();
				handled = true;
			} else {
				this.finish();
				handled = true;
			}
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}

		return handled;
	}
}
