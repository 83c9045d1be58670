/*
 * Shows a loan platform page in a WebView whose address carries the session user id, with back,
 * forward and reload buttons, a close button using the btn_home_selector drawable, and a
 * LoanWebClient attached before loading.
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
import net.cyrabex.android.base.BaseApplication;

public class LoanActivity extends BaseActivity {
	WebView webView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_loan);

		((TextView) findViewById(R.id.btn_txt)).setText("小贷平台");

		Button button = (Button) findViewById(R.id.btn_close);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first; the icon goes on the right.
		Drawable closeDrawable = getResources().getDrawable(R.drawable.btn_home_selector);
		closeDrawable.setBounds(0, 0, closeDrawable.getMinimumWidth(), closeDrawable.getMinimumHeight());
		button.setCompoundDrawables(null, null, closeDrawable, null);
		button.setOnClickListener(new LoanCloseListener(this));

		webView = (WebView) findViewById(R.id.loan_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		ProgressBar pbar = (ProgressBar) findViewById(R.id.pbar_loan_webview);
		// The progress bar is kept as the WebView's tag, and the view starts invisible.
		webView.setTag(pbar);
		webView.setVisibility(View.INVISIBLE);

		findViewById(R.id.btn_prev_page2).setOnClickListener(new LoanBackListener(this));
		findViewById(R.id.btn_next_page2).setOnClickListener(new LoanForwardListener(this));
		findViewById(R.id.btn_refresh2).setOnClickListener(new LoanReloadListener(this));

		webView.setWebViewClient(new LoanWebClient(this));
		webView.loadUrl("https://m.payments.example/client/?page_id=579&uid=" + BaseApplication.instance.userSession.getUserId());

		((Button) findViewById(R.id.btn_close)).setOnClickListener(new LoanExitListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the page history first and closes the activity only when there is none;
		// either way the key counts as handled.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
