/*
 * Shows one of three bundled HTML documents in a WebView, chosen by the integer "protocol" extra
 * of the launching intent. JavaScript is enabled and text defaults to UTF-8. The page's progress
 * bar is attached as the WebView's tag, and the view starts hidden with RegProtocolWebViewClient
 * as its client. The close button is wired to RegProtocolCloseListener and labelled with the user
 * protocol string.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;

public class RegProtocolActivity extends BaseActivity{
	
	private int protocolType;
	WebView webView = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reg_protocol);
		Intent intent = getIntent();
		// A missing extra defaults to 0, the agreement page; values outside 0 to 2 load nothing.
		protocolType = intent.getIntExtra("protocol", 0);
        Button closebutton = (Button) findViewById(R.id.button_close);
        closebutton.setOnClickListener(new RegProtocolCloseListener(this));
        closebutton.setText(getString(R.string.user_pro));
        
        webView = (WebView)findViewById(R.id.webview_protocol);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressBar_webview);
        webView.setTag(progressBar);
        // The view starts hidden; nothing in this class makes it visible again.
        webView.setVisibility(View.INVISIBLE);
        webView.setWebViewClient(new RegProtocolWebViewClient(this));
        
        switch(protocolType)
        {
        
        case 0:
        	webView.loadUrl("file:///android_asset/agreement.html");
        	break;
        case 1:
        	webView.loadUrl("file:///android_asset/privacy.html");
        	break;	
        case 2:
        	webView.loadUrl("file:///android_asset/unionpay.html");	
        	break;	
        	
        }
	}

}
