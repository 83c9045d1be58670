/*
 * Shows the outcome handed over in the "result" extra, and only the exact string "true" counts as
 * success. On success it shows the formatted trade amount with a receipt suffix and a name line,
 * and wires retry and home buttons. On failure it shows "errorInfo", and for respCode "1117" it
 * turns the home button into a re-login button. A missing extras bundle finishes the screen at
 * once. The back key is ignored.
 */
package net.cyrabex.android.function.alipay;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.function.clientmanager.ClientAddFromSuccessResultActivity;
import net.cyrabex.android.util.Utils;

public class AlipayQrcodeResultActivity extends BaseActivity {
	private boolean success;
	private SharedPreferences preferences;

	void showClientAddResult() {
		this.startActivity(new Intent(this, ClientAddFromSuccessResultActivity.class));
		BaseApplication.instance.finishAll();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_alipay_qrcode_result);
		// 128 is FLAG_KEEP_SCREEN_ON.
		this.getWindow().addFlags(128);
		if (this.getIntent().getExtras() == null) {
			this.finish();
		} else {
			String successStr = this.getIntent().getStringExtra("result");
			// A null or any other value, such as "false" or "TRUE", is treated as failure.
			this.success = successStr != null && successStr.equals("true");
			this.preferences = this.getSharedPreferences(
					"qianfang.register", 0);
			if (this.success) {
				// On success the details layout is shown and success_layout is hidden. Failure
				// does the reverse.
				this.findViewById(R.id.success_layout).setVisibility(View.GONE);
				this.findViewById(R.id.success_details_layout).setVisibility(
						View.VISIBLE);
				this.findViewById(R.id.left_button).setOnClickListener(
						new AlipayQrcodeResultRetryListener(this));
				TextView titleView = (TextView) this
						.findViewById(R.id.title_view);
				TextView detailView = (TextView) this
						.findViewById(R.id.detail_view);
				titleView.setText(Utils
						.formatAmount(BaseApplication.articleInfo.getRemark())
						+ this.getString(R.string.repeal_collection_result_detail_receipt));
				// Both checks read getExtra, so a null or blank extra (say "  ") falls through to
				// the merchant name from the user session.
				String retailName = BaseApplication.articleInfo.getExtra();
				if (retailName != null && !retailName.trim().equals("")) {
					detailView.setText(retailName);
				} else {
					retailName = BaseApplication.articleInfo.getExtra();
					if (retailName != null && !retailName.trim().equals("")) {
						detailView.setText(retailName);
					} else {
						detailView
								.setText(BaseApplication.instance.userSession.getMerchantName());
					}
				}

				Button rightButton = (Button) this
						.findViewById(R.id.right_button);
				rightButton.setOnClickListener(new AlipayQrcodeResultHomeListener(this));
			} else {
				this.findViewById(R.id.success_layout).setVisibility(View.VISIBLE);
				this.findViewById(R.id.success_details_layout).setVisibility(
						View.GONE);
				Button homeBtn = (Button) this.findViewById(R.id.home_btn);
				homeBtn.setOnClickListener(new AlipayQrcodeResultCloseListener(this));
				// Without an errorInfo extra, the error view keeps its layout text and the
				// respCode check is skipped.
				if (this.getIntent().getStringExtra("errorInfo") != null) {
					String errorInfo = this.getIntent().getStringExtra("errorInfo");
					TextView errorInfoView = (TextView) this
							.findViewById(R.id.error_info);
					errorInfoView.setText(errorInfo);
					String respCode = this.getIntent().getStringExtra("respCode");
					// For "1117" the button is relabelled, and its close listener is replaced with
					// the login listener.
					if (respCode != null && respCode.equals("1117")) {
						((Button) this.findViewById(R.id.home_btn))
								.setText(this
										.getString(R.string.exception_login_again));
						((Button) this.findViewById(R.id.home_btn))
								.setOnClickListener(new AlipayQrcodeResultLoginListener(this));
					}
				}
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared current trade when the screen is left, not when it is recreated. The
		// QR and repeal screens finish at once if opened without one.
		if (isFinishing()) {
			BaseApplication.articleInfo = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		// Back is neither handled nor passed to super, so it does not close this screen.
		case 4:
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}
}
