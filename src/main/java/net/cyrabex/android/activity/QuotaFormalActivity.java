/*
 * Shows a web page inside the app: onCreate sets up a WebView with JavaScript, zoom and UTF-8
 * text, then hands loading to QuotaFormalLoadTask. The view starts invisible (4 is View.INVISIBLE)
 * with its progress bar stored as its tag, and onKeyDown lets the back key walk the page history
 * before leaving the screen.
 */
package net.cyrabex.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;

public class QuotaFormalActivity extends BaseActivity {
	String upgradeUrl;
	WebView webView = null;
	String homeHost = "payapp.example";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quota_formal);
		Button buttonFinish = (Button) this.findViewById(R.id.btn_header);
		buttonFinish.setOnClickListener(new QuotaFormalBackClickListener(this));

		upgradeUrl = "https://payapp.example/mobile/account/upgrade";

		webView = (WebView) findViewById(R.id.settingwebView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		new QuotaFormalLoadTask(this).execute();

		ProgressBar progressBar = (ProgressBar) findViewById(R.id.webloading);
		webView.setTag(progressBar);
		webView.setVisibility(4);
		webView.setDownloadListener(new FileDownloadListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to the previous page while there is one; only with no history left does the
		// key reach the base handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
