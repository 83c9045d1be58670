/*
 * Shows the outcome of a credit card repayment: a success screen, a failure screen with error
 * text, or a pending screen that starts a background query. The success layout is filled from the
 * trade in BaseApplication.articleInfo and also saves a local repayment record through
 * CreditRepayDao. handleMessage runs on the main-thread Handler created in onCreate. Code 2 there
 * shows a call-service dialog, and codes 3 and 4 go through finishWithResult. That method
 * relaunches this same activity with "result" set to true or false, so the new instance picks its
 * layout in onCreate.
 */
package net.cyrabex.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.ItemBean;
import net.cyrabex.android.db.CreditRepayDao;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.LogManager;
import net.cyrabex.android.util.Utils;

public class CreditPayResultActivity extends BaseActivity implements Callback{
	/**
	 * True unless the launching intent carried result "false"; a missing extra counts as success,
	 * so only an explicit "false" selects the failure or pending layouts.
	 */
	private boolean success;
	/**
	 * Read by finishWithResult without a null check, so it must be filled before a failure message
	 * (what 4) is handled.
	 */
	HashMap<String, Object> responseMap;
	/**
	 * Guard for requeryResult; nothing in this class resets it, so a second call on the same
	 * instance does nothing.
	 */
	boolean queryStarted;
	private String bankCode;
	private TextView bankNameView;
	private TextView cardNumberView;
	private TextView amountView;
	private TextView cardTypeView;
	private TextView cardInfoView;
	private String[] bankNames;
	private boolean needSearch = false;
	int lastState = -1;
	
	/**
	 * Built in onCreate with this activity as its Callback, so messages sent to it are handled by
	 * handleMessage on the main thread.
	 */
	Handler handler;
	
	/**
	 * Passed to showDialog for message 2; onCreateDialog builds a dialog only for this id and
	 * returns null for any other.
	 */
	private final int timeoutDialogId = 2;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	// Starts the result query once, showing a progress dialog while it runs
	static void requeryResult(CreditPayResultActivity activity){
		if(!activity.queryStarted){
			activity.queryStarted = true;
			Utils.showProgress(activity, activity.getString(R.string.querying_str));
			new Thread(new CreditPayResultWaitRunnable(activity)).start();
		}
	}
	
	/**
	 * Hands the outcome to a fresh instance of this activity instead of updating views in place.
	 * No "needSearchResult" extra is added, so a false result lands on the plain failure layout
	 * rather than the pending one.
	 */
	private void finishWithResult(boolean success){
		
		Intent intent = new Intent();
		intent.setClass(this, CreditPayResultActivity.class);
		intent.putExtra("bank", bankCode);
		
		if(success){
			intent.putExtra("result", "true");
			LogManager.getInstance().writeLog(this.buildLogMessage("CREDIT_API_SUCCESS"));
			
			
		}else{
			intent.putExtra("result", "false");
			
			String errorInfo = "";
			String respCode = "";
			
			// Error text comes from resperr when present, else from the message table for retcd.
			// Examples: retcd "1117" with empty resperr gives the table text and respCode "1117";
			// retcd "0000" leaves both strings empty; a missing retcd gives the generic system
			// error with an empty respCode.
			if(!(responseMap.get("retcd")==null) && !responseMap.get("retcd").equals("0000")){
				respCode = (String)responseMap.get("retcd");
				if(!(responseMap.get("resperr")==null) && !responseMap.get("resperr").equals("")){
					errorInfo = (String) responseMap.get("resperr");
					
				}else{
					errorInfo = BaseApplication.instance.getErrorMessage(respCode);
				}
			}else{
				if(responseMap.get("retcd") == null){
				errorInfo = getString(R.string.error_system_error);
				}
			}
			
			LogManager.getInstance().writeLog(this.buildLogMessage("CREDIT_API_FAILED?respcd=" + respCode));
			intent.putExtra("errorInfo", errorInfo);
			intent.putExtra("respCode", respCode);
		}
		startActivity(intent);
		finish();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		
		
		// Closes the shared progress dialog that requeryResult opened, whatever the message code.
		if(Utils.progressDialog != null)
			Utils.progressDialog.dismiss();
		
		switch(msg.what){
		
		// 2 logs the timeout and asks the user to call service; 3 and 4 go to finishWithResult;
		// any other code only dismisses the progress dialog.
		case 2:
			LogManager.getInstance().writeLog(this.buildLogMessage("TRADE_INFO_API_TIMEOUT"));
			showDialog(timeoutDialogId);
			break;
		
		case 3:
			this.finishWithResult(true);
			break;
		case 4:
			finishWithResult(false);
			break;

		}
		// Returning false lets the Handler's own handleMessage run too, which has no effect here
		// since that Handler is not subclassed.
		return false;
	}
	
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.creditpay_result_layout);
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
	        
	        String strResult = this.getIntent().getStringExtra("result");
	        success = strResult == null || !strResult.equals("false");
	        bankCode = this.getIntent().getStringExtra("bank");
	        bankNames = this.getResources().getStringArray(R.array.bank_item);
	        handler = new Handler(this);
	        
	        // The success path reads the repayment trade that ConfirmCreditPayClickListener put in
	        // BaseApplication.articleInfo (card, amount, bank, mobile), so it must still be set when
	        // this instance is created.
	        if(success){
	        	findViewById(R.id.layout_other_fail).setVisibility(View.GONE);
	        	findViewById(R.id.layout_timeout).setVisibility(View.GONE);
	        	findViewById(R.id.layout_success).setVisibility(View.VISIBLE);
	        	bankNameView = (TextView) findViewById(R.id.txt_bank_name);
	        	cardNumberView = (TextView) findViewById(R.id.txt_bank_account);
	        	amountView = (TextView) findViewById(R.id.txt_result_amount);
	        	cardTypeView = (TextView) findViewById(R.id.txt_card_type);
	        	cardInfoView = (TextView) findViewById(R.id.txt_card_info);
	        	cardNumberView.setText(CreditPayActivity.formatCardNumber(BaseApplication.articleInfo.getThumbnail(), " "));
	        	amountView.setText(Utils.formatAmount(BaseApplication.articleInfo.getRemark()) + this.getString(R.string.rmb_unit));
	        	bankNameView.setText(BaseApplication.articleInfo.getAddress());
	        	((Button) findViewById(R.id.btn_result_confirm)).setOnClickListener(new CreditPayResultHistoryListener(this));
	        	cardTypeView.setText(CreditPayConfirmActivity.getBankType(bankNames, BaseApplication.articleInfo.getAddress()));
	        	cardInfoView.setText(CreditPayConfirmActivity.getBankName(bankNames, BaseApplication.articleInfo.getAddress()));
	        	
	        	// One record per success screen: name holds the card number, unit the trade
	        	// content, message the user id, remark the bank, and value the creation time in
	        	// milliseconds as text. The DAO is released right after the single save.
	        	ItemBean item = new ItemBean();
				item.setName(BaseApplication.articleInfo.getThumbnail());
				item.setUnit(BaseApplication.articleInfo.getContent());
				item.message = BaseApplication.instance.userSession.getUserId();
				item.setRemark(BaseApplication.articleInfo.getAddress());
				item.setValue(System.currentTimeMillis() + "");
				CreditRepayDao.getInstance().save(item);
				CreditRepayDao.getInstance().release();
	        }else{
	        	// Only a failed result flagged for a follow-up query shows the pending layout; the
	        	// query thread starts at once and the retry button gets its own listener.
	        	needSearch = this.getIntent().getBooleanExtra("needSearchResult", false);
	        	if(needSearch){
	        		AnalyticsHelper.onEvent(this, "CREDIT_TIMEOUT");
	        		findViewById(R.id.layout_timeout).setVisibility(View.VISIBLE);
	        		findViewById(R.id.layout_success).setVisibility(View.GONE);
	        		findViewById(R.id.layout_other_fail).setVisibility(View.GONE);
	        		Thread queryTherad = new Thread(new CreditPayResultQueryRunnable(this));
	        		queryTherad.start();
	        		((Button)findViewById(R.id.btn_timeout_retry)).setOnClickListener(new CreditPayResultRetryListener(this));
	        		
	        	}else{
	        		
	        		findViewById(R.id.layout_other_fail).setVisibility(View.VISIBLE);
	        		findViewById(R.id.layout_success).setVisibility(View.GONE);
	        		findViewById(R.id.layout_timeout).setVisibility(View.GONE);
	        		
	        		((Button) findViewById(R.id.btn_result_back)).setOnClickListener(new CreditPayResultCloseListener(this));
		        	((Button) findViewById(R.id.btn_call)).setOnClickListener(new CreditPayResultDialListener(this));
		        	// An errorInfo extra, even the empty one finishWithResult sends for retcd
		        	// "0000", replaces the error text in the layout.
		        	if(this.getIntent().getStringExtra("errorInfo") != null){
		        		String errorInfo = this.getIntent().getStringExtra("errorInfo");
		        		((TextView) findViewById(R.id.text_error_info)).setText(errorInfo);
		        		
		        		String respCode = this.getIntent().getStringExtra("respCode");
		        		
		        		// Code "1117" also raises a non-cancelable alert whose only button goes to
		        		// the logout listener; the isFinishing check keeps the dialog off an
		        		// activity that is closing.
		        		if(respCode != null && respCode.equals("1117") && !this.isFinishing()){
		    				AlertDialog.Builder alert = new AlertDialog.Builder(this);
		    				alert.setMessage(BaseApplication.instance.getErrorMessage("1117"))
		    				.setPositiveButton(R.string.confirm_str, new CreditPayResultLogoutListener(this))
		    				.setCancelable(false).create().show();
		    			}
		        	}
	        	}
	        }
	        
	        
	    }
	 
	 @Override
	 protected Dialog onCreateDialog(int id) {
	 	
	 	Dialog dialog = null;
	 	switch(id){
	 	case timeoutDialogId:
	 		// Not cancelable, so the dial button is the only way to close it.
	 		dialog =  new AlertDialog.Builder(this)
	  			.setTitle(R.string.tip_str)
	  			.setMessage(R.string.confirm_contact_service_text)
	  			.setCancelable(false)
	  			.setPositiveButton(R.string.call_dial, new CreditPayResultDialDialogListener(this)).create();
	 	break;
	 	}
	 	
	 	return dialog; 
	 }
	 
	 @Override
	 protected void onDestroy () {
		 super.onDestroy();
		 // When a query is pending, the repayment trade is kept so the relaunched success screen can
		 // still read it in onCreate. Every other instance clears it when destroyed while finishing.
		 if(!needSearch && isFinishing()){
			 BaseApplication.articleInfo = null; 
		 }
		 
	 }
	
	
}
