/*
 * Shows the outcome of a member cash trade, based on the intent's "result" extra. On success it
 * copies the trade fields held in BaseApplication.articleInfo into a TradeBean, saves it to
 * TradeDatabase and posts the same fields to the server through TradeCallback, with ResultHandler
 * receiving the reply. It then shows one of three panels: success, search-failed or failed. The
 * back key is handled so that a successful trade closes the non-main screens.
 */
package net.cyrabex.android.member;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.engine.NetworkRequest;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;

public class MemberTradeCashResultActivity extends BaseActivity {

	private boolean success;

	private TradeDatabase tradeManager;
	private boolean needSearchResult = false;

	private Handler handler = new ResultHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.member_trade_success);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		String result = getIntent().getStringExtra("result");

		// Only the literal "false" means failure; a missing extra counts as success.
		if (result != null && result.equals("false")) {
			success = false;
		} else {
			success = true;

			/** 交易成功插入trade表 */
			BaseApplication.memberCashTradeDone = true;
			// Fields are read from articleInfo's zone, begin time, unit, remark and title; without
			// articleInfo they fall back to "" and fee stays null.
			String mobile = BaseApplication.articleInfo != null ? BaseApplication.articleInfo
					.getZone() : "";
			String tradeTime = BaseApplication.articleInfo != null ? BaseApplication.articleInfo
					.getBeginTime() : "";
			String syssn = BaseApplication.articleInfo != null ? BaseApplication.articleInfo
					.getUnit() : "";
			String fee = BaseApplication.articleInfo != null ? BaseApplication.articleInfo
					.getRemark() : null;
			TradeBean tradeBean = new TradeBean();

			if (fee != null) {
				// The fee must be an integer string; a non-numeric value makes parseInt throw
				// NumberFormatException out of onCreate. With a null fee the amount is never set.
				tradeBean.setAmount((int) (Integer.parseInt(fee)));
			}

			tradeBean.setCustomerId(BaseApplication.articleInfo != null ? BaseApplication.articleInfo
					.getTitle() : "");
			tradeBean.setTradeTime(tradeTime);
			// Method 2 is stored with every trade recorded here.
			tradeBean.setMethod(2);
			tradeBean.setSyssn(syssn);
			tradeBean.setMobile(mobile);
			String merchantId = BaseApplication.instance.userSession.getUserId();
			tradeBean.setUserId(merchantId);
			TradeDatabase.getInstance().save(tradeBean);

			Bundle bundle = new Bundle();
			// The same values saved locally are sent as strings, e.g. amount 500 becomes "500".
			NetworkRequest task = new TradeCallback(this);

			bundle.putString("customer_id", tradeBean.getCustomerId());
			bundle.putString("syssn", tradeBean.getSyssn());
			bundle.putString("amount", tradeBean.getAmount() + "");
			bundle.putString("method", tradeBean.getMethod() + "");
			bundle.putString("trade_time", tradeBean.getTradeTime());
			bundle.putString("mobile", tradeBean.getMobile());
			task.execute(bundle, handler);

		}

		if (success) {
			BaseApplication.memberCashTradeDone = true;
			findViewById(R.id.fail_rl).setVisibility(View.GONE);
			findViewById(R.id.search_fail_rl).setVisibility(View.GONE);
			findViewById(R.id.success_rl).setVisibility(View.VISIBLE);

			Button mBtnContinue = (Button) findViewById(R.id.continueBtn);
			mBtnContinue.setOnClickListener(new BackClickListener(this));

		} else {
			// On failure, needSearchResult decides between the search-failed panel and the plain
			// failure panel; both buttons use RetryClickListener.
			needSearchResult = getIntent().getBooleanExtra("needSearchResult",
					false);
			if (needSearchResult) {
				findViewById(R.id.search_fail_rl).setVisibility(View.VISIBLE);
				findViewById(R.id.fail_rl).setVisibility(View.GONE);
				findViewById(R.id.success_rl).setVisibility(View.GONE);
				Button mBtnSearch = (Button) findViewById(R.id.btn_search);
				mBtnSearch.setOnClickListener(new RetryClickListener(this));
			} else {
				findViewById(R.id.fail_rl).setVisibility(View.VISIBLE);
				findViewById(R.id.success_rl).setVisibility(View.GONE);
				findViewById(R.id.search_fail_rl).setVisibility(View.GONE);
				Button mBtnRetry = (Button) findViewById(R.id.btn_retry);
				mBtnRetry.setOnClickListener(new RetryClickListener(this));

				if (getIntent().getStringExtra("errorInfo") != null) {
					TextView errorInfoTv = (TextView) findViewById(R.id.errorInfoTv);
					errorInfoTv.setText(getIntent().getStringExtra("errorInfo"));
				}

			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (tradeManager != null) {
			tradeManager.close();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// After a success, back closes the non-main screens. When a result still needs searching,
		// back is swallowed; in both cases super.onKeyDown is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (success) {
				BaseApplication.instance.finishNonMain();
				return false;
			} else {
				if (needSearchResult) {
					return false;
				}
			}
		}

		return super.onKeyDown(keyCode, event);
	}

}
