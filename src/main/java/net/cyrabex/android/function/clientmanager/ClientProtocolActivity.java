/*
 * Shows the client agreement page in a WebView. onCreate sets the page address and starts a
 * WebCookieSyncTask that is given this activity. It stores the progress bar in the WebView's tag
 * and keeps the WebView hidden at first. It also attaches the close and back listeners.
 */
package net.cyrabex.android.function.clientmanager;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;

public class ClientProtocolActivity extends BaseActivity {
	
	WebView webView = null;
	String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.client_protocol);
        
		Button closeButton = (Button) findViewById(R.id.modal_top_back);
		closeButton.setOnClickListener(new ProtocolCloseClickListener(this));
		
        // url is set before the task below starts, so it is already in place when the task, which
        // is given this activity, runs.
        url = "http://m.merchant.example/xieyi_1";
        
        new WebCookieSyncTask(this).execute();

        webView = (WebView)findViewById(R.id.webview22);
        ProgressBar progressBar = (ProgressBar)findViewById(R.id.webview22_progress);
        // The progress bar is stored on the WebView so that code holding only the WebView can
        // reach it.
        webView.setTag(progressBar);
        
        webView.setVisibility(View.INVISIBLE);
        
        // This is the same view id as closeButton, and a view keeps only one click listener, so
        // ProtocolBackClickListener replaces the one set above.
        Button backButton = (Button) findViewById(R.id.modal_top_back);
        backButton.setOnClickListener(new ProtocolBackClickListener(this));
		
	}
}
