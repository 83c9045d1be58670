/*
 * Shows the confirmation screen after a trade, reading every detail from the shared
 * BaseApplication.articleInfo record, whose priority value picks the trade type. onCreate chooses
 * the layout, icon, texts and buttons for that type and starts loading a result image. For a
 * selected record it also queues a member-card trade report and, when a contact was passed in, a
 * receipt send. It may open certificate upload when the amount is over the limit. onClick then
 * ends the flow or opens the next screen. onDestroy clears articleInfo, so the record must be set
 * before this activity starts.
 */
package net.cyrabex.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import com.androidquery.AQuery;

import net.cyrabex.android.R;
import net.cyrabex.android.apis.json.CardBalanceHandler;
import net.cyrabex.android.apis.json.ResultCheckResponse;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.certificateupload.CertificatePreviewActivity;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.function.clientmanager.ClientAddFromSuccessResultActivity;
import net.cyrabex.android.function.clientmanager.ClientRechargeProcessActivity;
import net.cyrabex.android.function.preauthorization.PreAuthorizationListActivity;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.LogManager;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

public class SuccessResultActivity extends BaseActivity implements OnClickListener {
	/**
	 * Taken from articleInfo.getPriority() in onCreate. Types 10, 11 and 12 share one layout and
	 * button path, 14 leads on to recharge, 6 shows the receipt texts, and 1 shows the stamp and
	 * receipt button.
	 */
	private int tradeType;
	private TextView titleText;
	private LinearLayout actionLayout;
	private LinearLayout secondaryLayout;
	private ImageView resultIcon;
	/**
	 * Comes from the starting intent's contactString extra. When it is not empty it is passed to
	 * the add-client screen and used as the receipt destination.
	 */
	private String contactString;
	/**
	 * Assigned only for trade type 1.
	 */
	private SharedPreferences registerPrefs;
	/**
	 * Guards the type 14 branch of onClick so the recharge launch is not entered while it is
	 * already running.
	 */
	private boolean rechargeInProgress = false;

	@SuppressLint("HandlerLeak")
	private Handler tradeHandler = new SuccessErrorHandler(this);
	@SuppressLint("HandlerLeak")
	private Handler receiptHandler = new SuccessLogHandler(this);

	AQuery imageLoader;

	/**
	 * Starts an asynchronous AQuery fetch and gives its callback the image, progress bar and
	 * failure image to update. Trade types 10 to 12 skip the fetch.
	 */
	final void loadResultImage() {
		if (tradeType != 10
				&& tradeType != 11
				&& tradeType != 12) {
			ImageView resultImage = (ImageView)findViewById(R.id.result_image);
			ImageView failedImage = (ImageView)findViewById(R.id.failed_result_image);
			
			// The failure image stays hidden and the progress bar stays visible until
			// SuccessImageLoadCallback reports back.
			failedImage.setVisibility(View.GONE);
			
			ProgressBar progressBar = (ProgressBar)findViewById(R.id.result_progress);
			progressBar.setVisibility(View.VISIBLE);
	
			// The URL is the record's unit value. Concatenating it with an empty string turns a
			// null unit into the text "null" rather than throwing.
			String url = BaseApplication.articleInfo.getUnit()+"";
			QfLog.logError("url:"+url);
			SuccessImageLoadCallback imageLoadCallback = new SuccessImageLoadCallback(this, resultImage, progressBar, failedImage);
			imageLoader.ajax(url, String.class, imageLoadCallback);
		}
	}

	@Override
	public void onClick(View v) {
		int resId = v.getId();
		Intent it;
		switch (resId) {
		case R.id.btn_summary:
			if (tradeType == 10
					||tradeType == 11
					||tradeType == 12) {
				// The amount flow is closed first. An already open pre-authorization list is left
				// to show, and a new one is started only when findActivity returns null.
				BaseApplication.instance.finishAmountFlow();
				PreAuthorizationListActivity tempActivity = (PreAuthorizationListActivity) BaseApplication.instance.findActivity(PreAuthorizationListActivity.class.getName());
				if (tempActivity == null) {
					QfLog.logError("jump to list");
					it = new Intent(this,PreAuthorizationListActivity.class);
					startActivity(it);
				} 
				
			} else if (tradeType == 14){
				AnalyticsHelper.onEvent(this, "MEMBER_PREPAID_SWIPE_SUCCESS_THEN_RECHARGE");
				// 防止重复进入充值流程
				if (!rechargeInProgress) {
					rechargeInProgress = true;
					// remark holds the amount as a digit string. Integer.parseInt throws
					// NumberFormatException on any other text, and the parsed value is sent as
					// both rechargeAmount and amount.
					int rechargeAmount = Integer.parseInt(BaseApplication.articleInfo.getRemark());
					AppConfig.offlineTimeout = 1;
					it = new Intent(this, ClientRechargeProcessActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", AppConfig.clientManager);
					bundle.putString("rechargeAmount", String.valueOf(rechargeAmount));
					bundle.putString("amount", String.valueOf(rechargeAmount));
					bundle.putString("method", "1");
					it.putExtras(bundle);
					startActivity(it);
					rechargeInProgress = false;
				}
				// Runs whether or not the recharge launch was entered.
				BaseApplication.instance.finishSignFlow();
			}else {
				// A selected record closes every non-main screen and returns before the tab switch
				// below.
				if(BaseApplication.articleInfo!=null && BaseApplication.articleInfo.isSelected()){
					BaseApplication.instance.finishNonMain();
					return ;
				}
				
				// registerPrefs is set at this point because type 1 is the only type that reaches
				// this branch with btn_summary wired, and onCreate assigns the prefs for type 1.
				QfLog.logInfo("如果是正常的刷卡付款时，点击返回按钮是跳转到第二页，没有蒙层情况:Trade_success_count的值:"+Utils.getPrefInt(registerPrefs, "TRADE_SUCCESS_COUNT"));
				// For a normal payment the main screen is switched to tab 1 before the amount flow
				// closes, so the user lands on that tab.
				if (tradeType == 1){
					BaseApplication.mainActivity.selectTab(1);
				}
				BaseApplication.instance.finishAmountFlow();
			}
			break;
		case R.id.success_new:
			BaseApplication.instance.finishAmountFlow();
			break;
		case R.id.btn_receipt:
			it = new Intent(this,ReceiptActivity.class);
			startActivity(it);
			break;
		case R.id.new_client:// 添加到客户
			AnalyticsHelper.onEvent(this, "");
			it = new Intent(this,ClientAddFromSuccessResultActivity.class);
			// The phonenum extra is added only for a non-empty contact; otherwise the add-client
			// screen gets none.
			if(contactString!=null&&!contactString.equals("")){
				it.putExtra("phonenum", contactString);
			}
			startActivity(it);
			BaseApplication.instance.finishAmountFlow();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.success_result);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Every later step dereferences articleInfo, so without a record the activity finishes and
		// returns at once.
		if (BaseApplication.articleInfo == null) {
			this.finish();
			AnalyticsHelper.onEvent(this, "SUCCESS_TRADE_ACTIVITY");

			return;
		}

		tradeType = BaseApplication.articleInfo.getPriority();
		if (tradeType == 10
				||tradeType == 11
				||tradeType == 12) {
			// Replaces the first layout, so every findViewById below resolves against
			// success_result_other for types 10 to 12. Both layouts must hold the ids used here.
			setContentView(R.layout.success_result_other);
		}
		
		contactString = getIntent().getStringExtra("contactString");

		actionLayout = (LinearLayout) findViewById(R.id.success_action_layout);
		secondaryLayout = (LinearLayout) findViewById(R.id.success_action_layout2);

		// Both button rows start hidden, and the switch below reveals at most one of them per
		// trade type.
		actionLayout.setVisibility(View.GONE);
		secondaryLayout.setVisibility(View.GONE);

		titleText = (TextView) findViewById(R.id.success_action_text);
		resultIcon = (ImageView) findViewById(R.id.success_result_icon);
		imageLoader = new AQuery(this);

		// 根据交易类型选择图标
		if(tradeType == 10
			|| tradeType == 11
			|| tradeType == 12) {
			resultIcon.setImageResource(R.drawable.icon_success_other_tip);
		} else {
			resultIcon.setImageResource(R.drawable.icon_success_tip);
		}

		String tempAmount = BaseApplication.articleInfo
				.getRemark();
		// 获商家名称
		String merName = BaseApplication.articleInfo.getExtra();
		// A blank extra (null or only whitespace) falls back to the merchant name from the user
		// session. For example, "  " trims to empty, so the session name is shown.
		if(merName == null || merName.trim().equals("")) {
			merName = BaseApplication.articleInfo.getExtra();
			if(merName == null || merName.trim().equals("")) {
				merName = BaseApplication.instance.userSession.getMerchantName();
			}  
		}
		TextView shopNameTV = (TextView)findViewById(R.id.success_shop_name);
		shopNameTV.setText(getString(R.string.success_to_place_you, merName));
		
		// Types other than these and 6 keep the layout's default title and amount texts.
		if (tradeType == 1
				|| tradeType == 10
				|| tradeType == 11
				|| tradeType == 12
				|| tradeType == 14) {

			titleText.setText(getString(R.string.success_place, getString(R.string.success_order)));
			TextView amount = (TextView) findViewById(R.id.success_money);
			amount.setText(getString(R.string.success_to_place_your,Utils.formatAmount(tempAmount)));
		} else if (tradeType == 6) {
			
			titleText.setText(getString(R.string.success_receipt_place,	getString(R.string.success_order)));
			TextView amount = (TextView) findViewById(R.id.success_money);
			amount.setText(getString(R.string.success_to_your_receipt,Utils.formatAmount(tempAmount)));
			
		}

		// Button
		switch (tradeType) {
		
		case 1:
			actionLayout.setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.btn_summary)).setOnClickListener(this);
			((Button) findViewById(R.id.btn_summary)).setText(getResources().getString(R.string.success_return_main));
			// A selected record shows the commit_returns text and breaks early, so the stamp,
			// divider and receipt button stay hidden and unwired.
			if(BaseApplication.articleInfo!=null && BaseApplication.articleInfo.isSelected()){
				((Button) findViewById(R.id.btn_summary)).setText(getResources().getString(R.string.commit_returns));
				break;
			}
			findViewById(R.id.success_stamp).setVisibility(View.VISIBLE);
			findViewById(R.id.receipt_divider).setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.btn_receipt)).setOnClickListener(this);
			break;
		case 6:
			secondaryLayout.setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.success_new)).setOnClickListener(this);
			break;
		case 10:
		case 11:
		case 12:
			actionLayout.setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.btn_summary)).setOnClickListener(this);
			((Button) findViewById(R.id.btn_summary)).setText(getString(R.string.commit_returns));
			break;
		case 14:
			actionLayout.setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.btn_summary)).setOnClickListener(this);
			((Button) findViewById(R.id.btn_summary)).setText(getString(R.string.continue_success_charge));
			break;
		default:
			break;
		} // switch tradeType

		this.loadResultImage();
		if(tradeType == 1) {
			// These prefs are read only by the log line in onClick's type 1 path.
			registerPrefs = getSharedPreferences("qianfang.register",Context.MODE_PRIVATE);
		}
		
		// For a selected record the trade is reported to the membercard trade/add endpoint. Title,
		// count, comment and unit supply customer_id, method, trade_time and syssn.
		if(BaseApplication.articleInfo.isSelected()){
			String customer_id = "";
			if(BaseApplication.articleInfo!=null) customer_id = BaseApplication.articleInfo.getTitle();
			int method = 0;
			if(BaseApplication.articleInfo!=null) method = BaseApplication.articleInfo.getCount();
			String trade_time = "";
			if(BaseApplication.articleInfo!=null) trade_time = BaseApplication.articleInfo.getComment();
			String syssn = "";
			if(BaseApplication.articleInfo!=null) syssn = BaseApplication.articleInfo.getUnit();
			int ammount = 0;
			String amount = BaseApplication.articleInfo.getRemark();
			// The amount is parsed and turned back into a string, so "007" is sent as "7". A null
			// remark sends "0", and non-digit text throws NumberFormatException.
			if(amount!=null) ammount = Integer.parseInt(amount);
			
			QfLog.logError("customer_id:"+customer_id);
			QfLog.logError("syssn:"+syssn);
			QfLog.logError("amount:"+ammount);
			QfLog.logError("method:"+method);
			QfLog.logError("trade_time:"+trade_time);
			
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("customer_id", customer_id);
			map.put("syssn", syssn);
			map.put("amount", String.valueOf(ammount));
			map.put("method", String.valueOf(method));
			map.put("trade_time", trade_time);
			
			CardBalanceHandler mCardBalanceHandler = new CardBalanceHandler(tradeHandler);
			ApiRequest apiRequest = new ApiRequest(1, map, AppConfig.apiBaseUrl + "/membercard/v2/trade/add",
					mCardBalanceHandler, mCardBalanceHandler);
			engine.addToQueue(apiRequest);
			
			AnalyticsHelper.onEvent(this, "MEMBER_TRADE_CARD_SUCCESS");
			
			QfLog.logError("contactString:"+contactString);
			
			//会员刷卡后发送票据
			if(contactString!=null&&!contactString.equals("")){
				try{
					Map<String, Object>	mMap	= new HashMap<String, Object>();
					mMap.put("syssn",BaseApplication.articleInfo.getUnit());
					mMap.put("contact",contactString);
					
					ResultCheckResponse mRCResponse	= new ResultCheckResponse(receiptHandler);
					ApiRequest mRequest	= new ApiRequest(1,mMap,AppConfig.apiBaseUrl+"/trade/v1/sendreceipt",mRCResponse,mRCResponse);
					engine.addToQueue(mRequest);
					
					LogManager.getInstance().writeLog(
							buildLogMessage("SEND_RECEIPT_API"));
				}catch(Exception e){
				}
			}
		}
		

		// 证件类型为空或为02、03且金额超过限额时，进入证件上传
		if (tradeType == 1 || tradeType == 14) {
			if( BaseApplication.articleInfo != null
					&& BaseApplication.articleInfo.getRemark() != null) {
				// need is true for a null, empty, "02" or "03" certificate type. With type "02",
				// remark "600000" and a maxAmountCents of 500000 the certificate preview opens;
				// type "01" never opens it.
				boolean need = false;
				String certType = BaseApplication.articleInfo.getDescription();
				if (certType == null || certType.equals("") 
						||certType.equals("02") 
						|| certType.equals("03")) {
					need = true;
				}
				
				// Long.parseLong throws NumberFormatException on a non-numeric remark.
				if (need &&(Long.parseLong(BaseApplication.articleInfo.getRemark())
						> BaseApplication.maxAmountCents)) {
					Intent it = new Intent(this,CertificatePreviewActivity.class);
					startActivity(it);
					
				}
			}
			
		}
		
		if (tradeType == 1 || tradeType == 14 ) {
			// Types 1 and 14 clear the stored current_tradeinfo entry once this screen has opened.
			BaseApplication.dataEngine.putString("current_tradeinfo", "");
		}

		AnalyticsHelper.onEvent(this, "SUCCESS_TRADE_ACTIVITY");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the shared record means a later start without a fresh record finishes
		// immediately in onCreate.
		BaseApplication.articleInfo = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false skips Activity's own back-key handling in super.onKeyDown, so the user
		// leaves this screen through its buttons.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}
}
