/*
 * Lets the user choose how to enter a card number for the bank code passed in the "bank" extra,
 * wiring the back, bank-input and scan buttons to their listeners. A card number returned to
 * onActivityResult for request code 1 is forwarded with the bank code to
 * CreditPayShowCardActivity, and only a masked form of it is logged; an empty result shows a
 * toast. Dialog 1 says keys need an update and offers a dial button.
 */
package net.cyrabex.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.util.LogManager;
import net.cyrabex.android.util.Toaster;

public class CreditPaySelectInputMethodActivity extends BaseActivity{
	String bankCode;
	/**
	 * Only results for this request code are inspected; every result still reaches
	 * super.onActivityResult afterwards.
	 */
	private final int cardRequestCode = 1;
	@Override
	protected Dialog onCreateDialog(int id) {
		
		Dialog dialog = null;
		switch(id){
		
		// Dialog id 1 has a single dial button, handled by the update-keys listener, and no
		// negative button.
		case 1:
			dialog = new AlertDialog.Builder(CreditPaySelectInputMethodActivity.this)
	    			.setTitle(R.string.recognize_title).setMessage(this.getString(R.string.keys_update_needed))
	    			.setPositiveButton(R.string.call_dial, new CreditPaySelectInputMethodUpdateKeysListener(this))
	    			.create();

			break;
		
		}
		
		return dialog;
	}
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 if(requestCode == cardRequestCode){
			if(resultCode == Activity.RESULT_OK){
				String result = data.getStringExtra("card_num");
				
				// A null or empty card number counts as not recognized and shows the toast instead
				// of moving on.
				if(result != null && !result.equals("")){
					Intent intent = new Intent(this, CreditPayShowCardActivity.class);
					intent.putExtra("bank", bankCode);
					intent.putExtra("credit_card", result);
					// Keeps the first six and last four characters around a fixed "***". Example:
					// 6225880012345678 becomes 622588***5678. The number needs at least six
					// characters or substring throws.
					String maskCard = result.substring(0, 6) + "***" + result.substring(result.length() - 4, result.length());
					String logMessage = "CREDIT_GET_CARD_NUM?incardcd=" + maskCard;
					LogManager.getInstance().writeLog(this.buildLogMessage(logMessage));
					startActivity(intent);
				}else{
					Toaster.showShortToast(this, getResources().getString(R.string.not_recognize));
				}
			}
		 }
		 super.onActivityResult(requestCode, resultCode, data);
	 }
	 
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.creditpay_select_input_method_layout);

	        bankCode = getIntent().getStringExtra("bank");
	        
	        this.findViewById(R.id.button_other_bank_back).setOnClickListener(new CreditPaySelectInputMethodCloseListener(this));
	        this.findViewById(R.id.button_input_method_bank).setOnClickListener(new CreditPaySelectInputMethodBankListener(this));
	        this.findViewById(R.id.button_input_method_scan).setOnClickListener(new CreditPaySelectInputMethodClickListener(this));
	    }
	 
	
	
}
