/*
 * Collects a repayment amount and mobile number for a card number passed in by intent, and shows
 * the bank's name, type and fee looked up in the bank_item array through CreditPayConfirmActivity
 * helpers. validateInput checks card, then amount, then mobile, stops at the first problem and
 * returns its code. It marks the confirm button selected only when everything passes. submit turns
 * each code into focus, soft keyboard or a toast, and with no error starts
 * CreditPayConfirmActivity with the card, amount, mobile and bank code.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.KeyboardUtil;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;

public class CreditPayShowCardActivity extends BaseActivity {

	private Button confirmButton;
	private String[] bankNames;
	
	EditText cardNumberInput;
	EditText amountInput;
	EditText mobileInput;
	String bankCode;
	/**
	 * Card number from the launching intent, formatted with spaces in onCreate; submit checks this
	 * value, not the editable field.
	 */
	String cardNumber;
	
	/**
	 * Because checks run in a fixed order, only the first failing field is reported; 0 means all
	 * passed. The 11-character minimum counts the spaces inside the formatted number, while
	 * isValidBankCard and isValidPhone see the text with spaces removed.
	 */
	final int validateInput(){
		
		int error = 0; //No error;
		
		String cardNumberStr = cardNumberInput.getText().toString().trim();
		
		if(cardNumberStr.equals("") || cardNumberStr.length() < 11){
			confirmButton.setSelected(false);
			error = 8; //card number missing or too short;
			return error;
		}
		
		if(!Utils.isValidBankCard(cardNumberStr.replaceAll(" ", ""))){
			confirmButton.setSelected(false);
			error = 9; //card number is invalid;
			return error;
		}
		
		
		String amountStr = amountInput.getText().toString().trim();
		
		// Example: "12." and "." stop here, so parseFloat below never sees a trailing dot.
		if(amountStr.equals("") || amountStr.equals(".") || amountStr.endsWith(".")){
			confirmButton.setSelected(false);
			error = 1; //amount can't be empty;
			return error;
		}
		
		// Text like "0.00" parses to 0.0f and gives code 2; text parseFloat cannot read throws
		// NumberFormatException out of this method.
		float amount = Float.parseFloat(amountStr);
		if(amount == 0.0f){
			confirmButton.setSelected(false);
			error = 2; //amount can't be zero;
			return error;
		}
		
		String mobileStr = mobileInput.getText().toString().trim();
		
		if(mobileStr.equals("")){
			confirmButton.setSelected(false);
			error = 7; //mobile can't be empty;
			return error;
		}
		
		if(!Utils.isValidPhone(mobileStr.replaceAll(" ", ""))){
			confirmButton.setSelected(false);
			error = 3; //mobile is invalid;
			return error;
		}
		
		// The only place the button becomes selected; every failure path clears the selection
		// first.
		confirmButton.setSelected(true);
		return error;
		
	}
	
	// Validates the input and either points the user at the problem or moves on to confirmation
	static void submit(CreditPayShowCardActivity activity){
		int error = activity.validateInput();
		if(error == 8){
			activity.cardNumberInput.requestFocus();
			KeyboardUtil.showSoftInput(activity, activity.cardNumberInput);
		}else if(error == 9){
			activity.cardNumberInput.requestFocus();
			Toaster.showShortToast(activity, activity.getResources().getString(R.string.card_number_error));
		}else if(error == 7){
			activity.mobileInput.requestFocus();
			KeyboardUtil.showSoftInput(activity, activity.mobileInput);
		}else if(error == 3){
			Toaster.showShortToast(activity, activity.getString(R.string.mobile_format_error));
			activity.mobileInput.requestFocus();
		}else if(error == 1){
			activity.amountInput.requestFocus();
			KeyboardUtil.showSoftInput(activity, activity.amountInput);
		}else if(error == 2){
			Toaster.showShortToast(activity, activity.getString(R.string.amount_zero_error));
		}else if(activity.cardNumber.equals("")){
			Toaster.showShortToast(activity, "\u8bf7\u91cd\u65b0\u5237\u5361");
		}else{
			Intent intent = new Intent(activity, CreditPayConfirmActivity.class);
			// The card number goes on as displayed, with its inner spaces; all three values are
			// trimmed of outer whitespace.
			intent.putExtra("credit_card", activity.cardNumberInput.getText().toString().trim());
			intent.putExtra("senderAmount", activity.amountInput.getText().toString().trim());
			intent.putExtra("mobile", activity.mobileInput.getText().toString().trim());
			intent.putExtra("bank", activity.bankCode);
			activity.startActivity(intent);
		}
	}
	
	/**
	 * Both listeners are built during field initialization, before onCreate runs, and are attached
	 * to their views in onCreate.
	 */
	private View.OnClickListener confirmClickListener = new CreditPayShowCardSubmitListener(this);
	
	private TextWatcher amountWatcher = new CreditPayShowCardTextWatcher(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.creditpay_show_card_layout);

	        this.findViewById(R.id.button_other_bank_back).setOnClickListener(new CreditPayShowCardCloseListener(this));
	        
	        bankCode = getIntent().getStringExtra("bank");
	        
	        bankNames = this.getResources().getStringArray(R.array.bank_item);
	        
	        TextView bankInfo = (TextView)findViewById(R.id.txt_bank_info);
	        TextView cardInfo = (TextView)findViewById(R.id.txt_card_bank_name);
	        TextView cardType = (TextView) findViewById(R.id.txt_card_type);
	        TextView fee = (TextView)findViewById(R.id.txt_fee);
	        String bankName = CreditPayConfirmActivity.getBankName(bankNames, bankCode);
	        String bankTypeStr = CreditPayConfirmActivity.getBankType(bankNames, bankCode);
	        String feeStr = CreditPayConfirmActivity.getBankFee(bankNames, bankCode);
	        
	        bankInfo.setText(bankCode);
	        cardInfo.setText(bankName);
	        cardType.setText(bankTypeStr);
	        fee.setText(feeStr);
	        
	        
	        mobileInput =  (EditText)this.findViewById(R.id.inputMobile);
	        mobileInput.addTextChangedListener(new CreditCardNumberWatcher(this, ""));
	        // Replaces the close listener set on the same back button above, so this back listener
	        // is the one that receives clicks.
	        this.findViewById(R.id.button_other_bank_back).setOnClickListener(new CreditPayShowCardBackListener(this));

	        cardNumberInput = (EditText)this.findViewById(R.id.inputCard);
	        cardNumberInput.setLongClickable(false);
	        amountInput = (EditText)this.findViewById(R.id.inputAmount);
	        amountInput.addTextChangedListener(amountWatcher);
	        amountInput.requestFocus();
	        
	        confirmButton = (Button)this.findViewById(R.id.button_confirm);
	        confirmButton.setOnClickListener(confirmClickListener);
	        
	        
	        cardNumber = getIntent().getStringExtra("credit_card");
	        cardNumber = CreditPayActivity.formatCardNumber(cardNumber, " ");
	        cardNumberInput.setText(cardNumber);
	        
	        String mobile = getIntent().getStringExtra("mobile");
	        // A missing mobile extra becomes an empty field, which validation reports as code 7.
	        mobile = mobile == null ? "" : mobile;
	        mobileInput.setText(mobile);
	        
	        
	        
	        
	}
}
