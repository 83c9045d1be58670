/*
 * Shows one of two error panels, chosen by the "network" intent extra: 1, the default, shows the
 * no-network layout and 2 shows the network-error layout. handleExit closes the screen and, for
 * type 2, first returns RESULT_OK to the caller; the back key goes through it before the default
 * handling. Dialog 1 shows a message built from the qf_phone string with positive and cancel
 * buttons. Dialog 2 loads a web page into a WebView inside an alert.
 */
package net.cyrabex.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;

public class CheckNetworkActivity extends BaseActivity {
    private LinearLayout noNetworkLayout;
    private LinearLayout networkErrorLayout;
    private Button retryButton;
    /**
     * Either 1 or 2 from the "network" extra; any other value leaves both layouts as inflated and
     * makes handleExit do nothing.
     */
    private int networkType;

    /**
     * Closes the screen; for network type 2 the caller is first given RESULT_OK.
     */
    final void handleExit() {
        if (networkType == 1) {
            this.finish();
        } else if (networkType == 2) {
            // The empty Intent carries only the RESULT_OK code, so a caller that started this
            // screen for a result sees success with no extras.
            this.setResult(Activity.RESULT_OK, new Intent());
            this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.check_network);
        this.findViewById(R.id.left_btn).setOnClickListener(new CheckNetworkRetryClickListener(this));

        this.findViewById(R.id.check_network_cancel).setOnClickListener(new CheckNetworkDialogOneListener(this));
        this.noNetworkLayout = (LinearLayout) this.findViewById(R.id.no_network_layout);
        this.networkErrorLayout = (LinearLayout) this.findViewById(R.id.network_error_layout);

        this.retryButton = (Button) this.findViewById(R.id.check_network_retry);
        this.retryButton.setOnClickListener(new CheckNetworkDialogTwoListener(this));

        // Falls back to 1 when the extra is absent.
        this.networkType = this.getIntent().getIntExtra("network", 1);
        if (this.networkType == 1) {
            this.noNetworkLayout.setVisibility(View.VISIBLE);
            this.networkErrorLayout.setVisibility(View.GONE);
        } else if (this.networkType == 2) {
            this.networkErrorLayout.setVisibility(View.VISIBLE);
            this.noNetworkLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder alertBuilder = null;
        AlertDialog alertDialog = null;
        View layout;
        switch (id) {
            case 1:
                alertBuilder = new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.dia_qf_phone, this.getString(R.string.qf_phone)))
                        .setPositiveButton(R.string.dia_phone, new CheckNetPositiveListener(this))
                        .setNegativeButton(R.string.cancel, new CheckNetworkNoOpDialogListener(this));
                break;
            case 2:
                // The dialog is created first and the inflated view is set on the dialog itself
                // rather than on the builder.
                alertDialog = new AlertDialog.Builder(this).setPositiveButton(R.string.dialog_finish,
                        new CheckNetworkRemoveDialogListener(this)).create();
                LayoutInflater inflater = this.getLayoutInflater();
                layout = inflater.inflate(R.layout.check_network_web, null);
                WebView wv = (WebView) layout.findViewById(R.id.wv);
                wv.getSettings().setJavaScriptEnabled(true);
                wv.getSettings().setDefaultTextEncodingName("utf-8");
                final ProgressBar bar = (ProgressBar) layout.findViewById(R.id.ad_wv_pb);
                // The bar is stored as the WebView's tag, and the WebView starts invisible;
                // CheckNetworkWebViewClient is given the WebView, and the bar can be reached from
                // it through the tag.
                wv.setTag(bar);
                wv.setVisibility(View.INVISIBLE);
                wv.setWebViewClient(new CheckNetworkWebViewClient(this, wv));
                // Appending the current time makes each URL different, so a cached copy of the
                // page can't stand in for a fresh request.
                wv.loadUrl("http://www.baidu.com?u=" + System.currentTimeMillis());
                alertDialog.setView(layout);
                break;
        }
        // Case 1 fills alertBuilder and leaves alertDialog null, case 2 does the reverse, and any
        // other id returns null.
        if (alertBuilder != null) {
            alertDialog = alertBuilder.create();
        }
        return alertDialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // handleExit runs first, so setResult and finish have already happened when the
            // default back handling runs.
            this.handleExit();
        }
        return super.onKeyDown(keyCode, event);
    }
}
