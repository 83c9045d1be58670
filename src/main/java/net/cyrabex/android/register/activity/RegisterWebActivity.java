/*
 * Activity that shows registration in a web view: it picks its own layout and page address, lets
 * WebViewActivity set up the page, then wires a close button that finishes it.
 */
package net.cyrabex.android.register.activity;

import android.os.Bundle;

import net.cyrabex.android.R;
import net.cyrabex.android.activity.WebViewActivity;

/**************************************************************************
 * Web page for registration.
 *
 * 嵌入网页注册
 **************************************************************************/
public class RegisterWebActivity extends WebViewActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Layout and url are assigned before super.onCreate, so both are already in place when the
        // parent's onCreate runs.
        setContentView(R.layout.activity_register_web);
        url = "https://payments.example/mobile/account/upgrade";
        super.onCreate(savedInstanceState);
        
        // Looked up only after setContentView, since findViewById searches the layout set above.
        findViewById(R.id.register_close).setOnClickListener(new CloseClickListener(RegisterWebActivity.this));
    }
    
}
