/*
 * Failure result screen for a pre-authorization completion. onCreate finishes at once unless
 * BaseApplication.articleInfo is set; otherwise it shows a failure message, the errorInfo extra if
 * present, and one exit button. A respCode extra of "1117" relabels that button to relogin and
 * makes it open LoginActivity and call finishAll; any other value, or none, calls finishNonMain.
 * onDestroy clears articleInfo.
 */
package net.cyrabex.android.function.preauthorization;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.account.LoginActivity;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;

public class FailedPreAuthorizationCompleteActivity extends
		BaseActivity implements View.OnClickListener {

	private String respCode;
	private LinearLayout resultLayout;
	private LinearLayout errorLayout;
	private TextView messageView;
	private ImageView iconView;

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_exit:
			// A null respCode also takes this branch, so only the exact string "1117" leads to the
			// login path.
			if ((this.respCode == null) || (!this.respCode.equals("1117")))
				BaseApplication.instance.finishNonMain();
			else {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
				BaseApplication.instance.finishAll();
			}
		default:
			return;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Feature 1 is FEATURE_NO_TITLE, which must be requested before setContentView.
		requestWindowFeature(1);
		setContentView(R.layout.failed_record_pre_authorization);
		// Flag 128 is FLAG_KEEP_SCREEN_ON.
		getWindow().addFlags(128);
		if (BaseApplication.articleInfo == null)
			finish();
		else {
			this.resultLayout = ((LinearLayout) findViewById(R.id.ll_result));
			this.errorLayout = ((LinearLayout) findViewById(R.id.ll_error));
			// Both panels start GONE (8); only resultLayout is made VISIBLE (0) below, so
			// errorLayout stays hidden.
			this.resultLayout.setVisibility(8);
			this.errorLayout.setVisibility(8);
			this.messageView = ((TextView) findViewById(R.id.tv_message));
			this.iconView = ((ImageView) findViewById(R.id.iv_qficon));
			this.respCode = getIntent().getStringExtra("respCode");
			this.iconView.setImageResource(R.drawable.payresult_icon_unfinish);
			this.messageView.setText(getString(R.string.failed_final,
					new Object[] { getString(R.string.deal_failure) }));
			if (getIntent().getStringExtra("errorInfo") != null)
				((TextView) findViewById(R.id.tx_error_msg))
						.setText(getIntent().getStringExtra("errorInfo"));
			this.resultLayout.setVisibility(0);
			((Button) findViewById(R.id.btn_exit))
					.setOnClickListener(this);
			((Button) findViewById(R.id.btn_exit))
					.setText(R.string.button_back);
			if ((this.respCode != null) && (this.respCode.equals("1117")))
				((Button) findViewById(R.id.btn_exit))
						.setText(getString(R.string.button_relogin));
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.articleInfo = null;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Code 4 is KEYCODE_BACK; returning false without calling super skips the default back
		// handling, so the exit button is the way out.
		if (4 == keyCode)
			return false;
		return super.onKeyDown(keyCode, event);
	}
}
