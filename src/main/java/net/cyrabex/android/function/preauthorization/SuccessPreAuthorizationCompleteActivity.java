/*
 * Result screen for a pre-authorization completion that succeeded. onCreate closes at once when
 * the shared articleInfo is null. Otherwise it hides the content and bottom sections and the
 * progress view and shows the success icon. It fills the prompt with a merchant name and the
 * result line with the formatted amount from articleInfo's remark, then shows the content. The one
 * button ends the sign flow, back is swallowed, and onDestroy clears articleInfo.
 */
package net.cyrabex.android.function.preauthorization;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.Utils;

public class SuccessPreAuthorizationCompleteActivity extends BaseActivity
																implements View.OnClickListener  {
	/**
	 * View
	 */
	private LinearLayout contentLayout;
	private LinearLayout bottomLayout;
	private TextView titleView;
	private ImageView iconView;

	@Override
	public void onClick(View v) {
		// Only the operator_login button, relabelled as the confirm button in onCreate, does
		// anything here.
		switch (v.getId()) {
		case R.id.operator_login:
			BaseApplication.instance.finishSignFlow();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_complete_process);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Without articleInfo there is no amount or merchant name to show, so the screen closes
		// before any view is filled.
		if (BaseApplication.articleInfo == null) {
			finish();
			return;
		}

		contentLayout = (LinearLayout)findViewById(R.id.content_id);
		bottomLayout = (LinearLayout)findViewById(R.id.bottom_id);
		contentLayout.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		titleView = (TextView)findViewById(R.id.common_title);
		iconView = (ImageView)findViewById(R.id.common_icon);

		findViewById(R.id.process_progress).setVisibility(View.GONE);
		LinearLayout iconLayout = (LinearLayout)findViewById(R.id.process_image);
		iconLayout.setGravity(Gravity.CENTER);
		iconView.setImageResource(R.drawable.icon_trade_succ);

		// The remark is passed to formatAmount below; the extra holds the merchant name that
		// TradeQueryHandler writes, or an empty string when the record had none.
		String unfreezeAmountString = BaseApplication.articleInfo.getRemark();
		String merchantName = BaseApplication.articleInfo.getExtra();
		// Fall back to the store name, then to the shop name of the logged-in user
		if (merchantName == null || merchantName.trim().equals("")) {
			merchantName = BaseApplication.articleInfo.getExtra();
			if (merchantName == null || merchantName.trim().equals("")) {
				// An empty extra from TradeQueryHandler ends here, so the session's merchant name
				// is shown instead.
				merchantName = BaseApplication.instance.userSession.getMerchantName();
			}
		}
		
		TextView promptView = (TextView) this.findViewById(R.id.prompt_text);
		promptView.setText(getString(R.string.prompt_result1, merchantName));

		titleView.setText(getString(R.string.pauth_complete_title, 
				getString(R.string.pauth_liquidate)));

		TextView resultView = (TextView)findViewById(R.id.result_id);
		String resultString = getString(R.string.prompt_result, 
				Utils.formatAmount(unfreezeAmountString));
		resultView.setText(resultString);

		contentLayout.setVisibility(View.VISIBLE);
		((Button)findViewById(R.id.operator_login)).setText(R.string.btn_sure);
		((Button)findViewById(R.id.operator_login)).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Once articleInfo is cleared, either result screen in this package that is created later
		// finishes at once.
		BaseApplication.articleInfo = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning false without calling super keeps back from closing this screen.
			return false;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
