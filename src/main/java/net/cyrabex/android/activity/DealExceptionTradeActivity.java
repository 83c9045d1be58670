/*
 * Resolves a trade whose outcome was uncertain, using the trade time "txdtm", serial "clisn" and
 * amount "txamt" from the intent extras; without extras the screen finishes at once. onCreate
 * shows a loading view and queues a tradeinfo API request whose listener reports to
 * responseHandler. handleMessage, run through messageHandler on the main thread, swaps the loading
 * view for a success view (3), a pending view (4, 5) or a timeout view (2, 6). queryTradeResult
 * polls from the thread startQuery creates and reports 5 or 6. Each view mentions how many minutes
 * ago the trade happened when that is under an hour.
 */
package net.cyrabex.android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import net.cyrabex.android.R;
import net.cyrabex.android.apis.json.TradeInfoResponse;
import net.cyrabex.android.apis.payserver.TradeInfoRequest;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.util.Utils;

public class DealExceptionTradeActivity extends BaseActivity implements Callback{
	
	/**
	 * Parsed with pattern yyyy-MM-dd HH:mm:ss for the minutes-ago wording, and shown unchanged in
	 * the date rows.
	 */
	String tradeTime;
	String clientSn;
	String tradeAmount;
	/**
	 * Shown in the card number row of the success view.
	 */
	String detailText;
	private LinearLayout loadingLayout;
	private LinearLayout resultLayout;
	private LinearLayout pendingLayout;
	private LinearLayout timeoutLayout;
	private LinearLayout errorLayout;
	private LinearLayout errorDetailLayout;
	private TextView messageView;
	private TextView amountTextView;
	private TextView loadingTextView;
	private TextView dateTextView;
	private TextView hintView;
	private TextView errorView;
	private TextView timeoutTextView;
	private TextView headerView;
	private TextView detailView;
	private TextView amountView;
	private TextView dateView;
	private TextView statusView;
	private Button confirmButton;
	private Button timeoutButton;
	private Button retryButton;
	/**
	 * Created in onCreate with this activity as Callback; queryTradeResult posts here, so the
	 * worker thread never touches views itself.
	 */
	Handler messageHandler;
	
	/**
	 * Reset in onCreate and read by showPendingView under the "respCode" and "resperr" keys.
	 */
	HashMap<String, Object> responseMap;
	
	int retryCount = 0;
	
	@SuppressLint("HandlerLeak")
	private Handler responseHandler = new DealExceptionResultHandler(this);
	
	@SuppressLint("SimpleDateFormat")
	private void showPendingView(){
		pendingLayout = (LinearLayout) findViewById(R.id.layout_pending);
		messageView = (TextView) findViewById(R.id.text_uncertain_message);
		amountTextView = (TextView) findViewById(R.id.text_uncertain_amount);
		dateTextView = (TextView) findViewById(R.id.text_uncertain_date);
		hintView = (TextView) findViewById(R.id.text_uncertain_hint);
		errorLayout = (LinearLayout) findViewById(R.id.layout_error);
		errorView = (TextView) findViewById(R.id.text_uncertain_error);
		errorDetailLayout = (LinearLayout) findViewById(R.id.layout_error_detail);
		messageView.setText(this.getString(R.string.trade_status_not_sure, Utils.formatAmount(tradeAmount)));
		retryButton = (Button) findViewById(R.id.button_uncertain_retry);
		retryButton.setOnClickListener(new DealExceptionCancelListener(this));
		
		try{
			
			SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long dateInput = inputFormat.parse(tradeTime).getTime();
			// timeOffset is scaled by 1000 into milliseconds and taken off the device clock before
			// the age is measured. Example: a trade 25 minutes old gives minuteInterval 25 and the
			// hint wording; under a minute gives 0 and the now wording; an hour or more, or an
			// unparsable time, keeps the plain wording.
			long dateNow = System.currentTimeMillis() - BaseApplication.instance.timeOffset * 1000L;
			long dateInterval = dateNow - dateInput;
			if(dateInterval < 3600000){ // less than 1 hour;
				
				long minuteInterval = dateInterval / 60000;
				
				if(minuteInterval == 0){
					messageView.setText(this.getString(R.string.trade_status_not_sure_hint_now, Utils.formatAmount(tradeAmount)));
				}else{
					messageView.setText(this.getString(R.string.trade_status_not_sure_hint, String.valueOf(minuteInterval), Utils.formatAmount(tradeAmount)));
				}
			}
		
		}catch(Exception ex){
			
		}
		
		loadingLayout.setVisibility(View.GONE);
		pendingLayout.setVisibility(View.VISIBLE);
		amountTextView.setText("\uffe5" + Utils.formatAmount(tradeAmount));
		dateTextView.setText(tradeTime);
		hintView.setText(this.getString(R.string.try_later_text));
		
		// Error rows are hidden when respCode is absent, equals "2300", or resolves to the same
		// text as the success status string. Otherwise the text comes from resperr, then the
		// message table, then the generic system error. Any exception while reading the map, such
		// as a non-String respCode, also hides them.
		try{
			if(!(responseMap.get("respCode") == null)){
				String respCode = (String)responseMap.get("respCode");
				if(respCode.equals("2300")){
					errorLayout.setVisibility(View.GONE);
					errorDetailLayout.setVisibility(View.GONE);
					
				}else{
					String errorInfo = "";
					
					if(!(responseMap.get("resperr") == null) && !responseMap.get("resperr").equals("")){
						errorInfo = (String)responseMap.get("resperr");
						
						
					}else{
						errorInfo = BaseApplication.instance.getErrorMessage(respCode);
					}
					
				
					if(errorInfo == null || errorInfo.equals("")){
						errorInfo  = this.getString(R.string.error_system_error);
					}
					
					if(errorInfo.equals(this.getString(R.string.success_net_login_str))){
						errorLayout.setVisibility(View.GONE);
						errorDetailLayout.setVisibility(View.GONE);
					}else{
						errorView.setText(errorInfo);
					}
						
				}
			}else{
				errorLayout.setVisibility(View.GONE);
				errorDetailLayout.setVisibility(View.GONE);
			}
		}catch(Exception ex){
			errorLayout.setVisibility(View.GONE);
			errorDetailLayout.setVisibility(View.GONE);
		}
		
		
		
	}
	
	// Queries the trade until it gets an answer or the retry limit is reached, then reports to the handler
	static void queryTradeResult(DealExceptionTradeActivity activity, Message message){
		// retryCount is a field that is never reset, so later calls get fewer attempts. Timeouts
		// and respCode "1101" retry while retryCount + 1 <= StoragePaths.defaultMode (the reversal retry count from init). Example: with a limit
		// of 3 and a start at 0, there are at most 3 requests. A reply without error sends 5
		// (pending); other errors and exhausted timeouts send 6 (timeout). The message is sent
		// exactly once.
		while(true){
			activity.retryCount++;
			new HashMap<String, Object>();
			HashMap result = new TradeInfoRequest(activity, activity.clientSn, null, activity.tradeTime).parseTradeInfoResult();
			// The parsed result must hold Boolean values under "timeout" and, when not timed out,
			// "error"; unboxing a missing one throws on this worker thread.
			if(!(Boolean) result.get("timeout")){
				if((Boolean) result.get("error")){
					if(result.get("respCode") != null && result.get("respCode").equals("1101")){
						if(activity.retryCount + 1 <= StoragePaths.defaultMode){
							continue;
						}
						message.what = 5;
						activity.messageHandler.sendMessage(message);
					}else{
						message.what = 6;
						activity.messageHandler.sendMessage(message);
					}
				}else{
					message.what = 5;
					activity.messageHandler.sendMessage(message);
				}
			}else{
				if(activity.retryCount + 1 <= StoragePaths.defaultMode){
					continue;
				}
				message.what = 6;
				activity.messageHandler.sendMessage(message);
			}
			return;
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	private void showTimeoutView(){
		
		timeoutLayout = (LinearLayout) findViewById(R.id.layout_trade_timeout);
		timeoutTextView = (TextView) findViewById(R.id.text_timeout);
		timeoutButton = (Button) findViewById(R.id.button_timeout);
		timeoutTextView.setOnClickListener(new DealExceptionDialListener(this));
		String timeoutText = this.getString(R.string.trade_timeout_information, Utils.formatAmount(tradeAmount));;
		SpannableString spString = new SpannableString(timeoutText);
		ForegroundColorSpan graySpan = new ForegroundColorSpan(this.getResources().getColor(R.color.theme_grey));
		// The grey span covers the final seven characters, so the formatted text must be at least
		// seven long; this call sits outside the try block below.
		spString.setSpan(graySpan, spString.length() - 7, spString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		timeoutTextView.setText(spString);
		
		try{
			SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long dateInput = inputFormat.parse(tradeTime).getTime();
			long dateNow = System.currentTimeMillis() - BaseApplication.instance.timeOffset * 1000L;
			long dateInterval = dateNow - dateInput;
			
			if(dateInterval < 3600000){ // less than 1 hour;
				
				long minuteInterval = dateInterval / 60000;
				String contactText = "";
				if(minuteInterval == 0){
					contactText = this.getString(R.string.trade_timeout_information_now, Utils.formatAmount(tradeAmount));
				}else{
					contactText = this.getString(R.string.trade_timeout_information_hint, String.valueOf(minuteInterval), 
							Utils.formatAmount(tradeAmount));
				}
				SpannableString contactSpan = new SpannableString(contactText);
				ForegroundColorSpan contactGray = new ForegroundColorSpan(this.getResources().getColor(R.color.theme_grey));
				contactSpan.setSpan(contactGray, contactSpan.length() - 7, contactSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				timeoutTextView.setText(contactSpan);
				
				
			}
		
		}catch(Exception ex){
			
		}
		
		loadingLayout.setVisibility(View.GONE);
		timeoutLayout.setVisibility(View.VISIBLE);
		timeoutButton.setOnClickListener(new DealExceptionDoneListener(this));
	
	}
	
	/**
	 * Each call starts a separate thread running DealExceptionQueryTask.
	 */
	static void startQuery(DealExceptionTradeActivity activity){
		new Thread(new DealExceptionQueryTask(activity)).start();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Codes 2 and 6 both show the timeout view, and 4 and 5 the pending view; any other code
		// is ignored.
		switch(msg.what){
		case 2:
			this.showTimeoutView();
			break;
		case 3:
			// Success views are looked up only when this case runs, then filled with the amount,
			// trade time, detailText and the success status string.
			resultLayout = (LinearLayout) findViewById(R.id.layout_success);
			headerView = (TextView) findViewById(R.id.text_success);
			amountView = (TextView) findViewById(R.id.txt_success_amount);
			dateView = (TextView) findViewById(R.id.txt_result_date);
			detailView = (TextView) findViewById(R.id.txt_result_card_number);
			statusView = (TextView) findViewById(R.id.txt_result_status);
			confirmButton = (Button) findViewById(R.id.btn_result_confirm);
			confirmButton.setOnClickListener(new DealExceptionBackListener(this));
			headerView.setText(this.getString(R.string.trade_status_success, Utils.formatAmount(tradeAmount)));
			
			
			try{
				
				SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				long dateInput = inputFormat.parse(tradeTime).getTime();
				long dateNow = System.currentTimeMillis() - BaseApplication.instance.timeOffset * 1000L;
				long dateInterval = dateNow - dateInput;
				if(dateInterval < 3600000){ // less than 1 hour;
					
					long minuteInterval = dateInterval / 60000;
					
					if(minuteInterval == 0){
						headerView.setText(this.getString(R.string.trade_status_success_now, Utils.formatAmount(tradeAmount)));
					}else{
						headerView.setText(this.getString(R.string.trade_status_success_hint, String.valueOf(minuteInterval), Utils.formatAmount(tradeAmount)));
					}
				}
			
			}catch(Exception ex){
				
			}
			
			loadingLayout.setVisibility(View.GONE);
			resultLayout.setVisibility(View.VISIBLE);
			amountView.setText("\uffe5" + Utils.formatAmount(tradeAmount));
			dateView.setText(tradeTime);
			detailView.setText(detailText);
			statusView.setText(this.getString(R.string.success_net_login_str));
			break;
		case 4:
			this.showPendingView();
			break;
		case 5:
			this.showPendingView();
			break;
		case 6:
			this.showTimeoutView();
			break;
		}
		return false;
	}
	
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	 
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.deal_exception_trade_layout);
	        
	        messageHandler = new Handler(this);
	        
	        Bundle bundle = this.getIntent().getExtras();
	        
	        // Without extras the activity finishes and returns before any view is touched, since
	        // loadingLayout is only found in the branch below.
	        if(bundle == null){
	        	this.finish();
	        	return;
	        }else{
	        	tradeTime = bundle.getString("txdtm");
	        	clientSn = bundle.getString("clisn");
	        	tradeAmount = bundle.getString("txamt");
	        	
	        	loadingTextView = (TextView) findViewById(R.id.text_uncertain);
	        	loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
	        	
	        }
	        
	        loadingLayout.setVisibility(View.VISIBLE);
	        // The plain loading wording is set first and is replaced below only when the trade
	        // time parses and is under an hour old.
	        loadingTextView.setText(this.getString(R.string.trade_status_not_sure_loading, Utils.formatAmount(tradeAmount)));
	        
	        try{
	        	
	        	SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    		long dateInput = inputFormat.parse(tradeTime).getTime();
				long dateNow = System.currentTimeMillis() - BaseApplication.instance.timeOffset * 1000L;
				long dateInterval = dateNow - dateInput;
				if(dateInterval < 3600000){ // less than 1 hour;
					
					long minuteInterval = dateInterval / 60000;
					
					if(minuteInterval == 0){
						loadingTextView.setText(this.getString(R.string.trade_status_not_sure_loading_hint_now, Utils.formatAmount(tradeAmount)));
					}else{
						loadingTextView.setText(this.getString(R.string.trade_status_not_sure_loading_hint, String.valueOf(minuteInterval), Utils.formatAmount(tradeAmount)));
					}
				}
				
	        }catch(Exception ex){
				
			}
	        
	        
	        
	        // Starts empty, so a pending view shown before a response fills it finds no respCode
	        // and hides the error rows.
	        responseMap = new HashMap<String, Object>();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("txdtm", tradeTime);
			params.put("clisn", clientSn);
			TradeInfoResponse listener = new TradeInfoResponse(responseHandler);
			// The same TradeInfoResponse object is passed for both listener parameters.
			ApiRequest jsonRequest = new ApiRequest(0, params, AppConfig.apiBaseUrl + "/trade/v1/tradeinfo", listener, listener);
			// engine comes from BaseActivity; onCreate returns right after queuing, and the
			// outcome is handled later.
			engine.addToQueue(jsonRequest);
			
	    }
	 
	 @Override
	 protected void onDestroy () {
		 super.onDestroy();
		 // Cleared every time this activity is destroyed, whether or not it is finishing.
		 AppConfig.isUpdating = false;
	 }
	 
	 
}
