/*
 * Lets the user enter a transaction amount, prefilled with 100. On OK it stores the parsed integer
 * as the amount of the kernel from KernelFactory.getK7Kernel, then closes.
 */
package com.gardazo.emv.l2.kernel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gardazo.emv.l2.kernel.KernelFactory;

import net.cyrabex.android.R;

public class InputTransAmountForm extends Activity {

	private Button ok;
	
	EditText cash;
	
	
	/**
	 * Closes reporting RESULT_CANCELED with an empty intent, so the amount travels only through
	 * the kernel, not through the activity result.
	 */
	public void backToDisplayForm(){
		
		Intent data=new Intent();
		
		
		setResult(Activity.RESULT_CANCELED, data);
		finish();
    }
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_trans_amount);
		ok =(Button) findViewById(R.id.button_ok);
		cash =(EditText) findViewById(R.id.cash_input);
		cash.setText("100");
		
		ok.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Empty or non-numeric input is ignored and the form stays open.
				int amount;
				try {
					amount = Integer.parseInt(cash.getText().toString());
				} catch (NumberFormatException e) {
					return;
				}
				KernelFactory.getK7Kernel().setTransAmount(amount);
				backToDisplayForm();
			}
		});	
	}

	
}
