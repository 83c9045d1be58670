/*
 * Shows the repayment details passed from CreditPayActivity (card, phone, amount and bank code)
 * for a final check before the pay button's listener takes over. The bank's name, type and fee
 * come from the bank_list string array through three static lookups that CreditPayActivity also
 * uses.
 */
package net.cyrabex.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.util.Utils;

public class CreditPayConfirmActivity extends BaseActivity {

	String cardNumber;
	String amount;
	String mobile;
	String bank;

	private TextView cardNumberText;
	private TextView mobileText;
	private TextView amountText;
	private TextView bankTypeText;
	private TextView bankNameText;
	private TextView bankFeeText;

	private Button confirmButton;

	private String[] bankNames;

	/**
	 * Each bank_list entry is comma-separated as code, name, type, fee. Entries without a comma
	 * are skipped, and the first entry whose code matches wins. For "X,Name,Type,Fee" and code
	 * "X", this returns "Name", getBankType returns "Type" and getBankFee returns "Fee". A null or
	 * unknown code returns an empty string. A matching entry must contain the field being read, or
	 * the array index throws.
	 */
	public static String getBankName(String[] bankNames, String bankCode) {
		String result = "";

		for (int index = 0; index < bankNames.length; index++) {
			String str = bankNames[index];
			if (str.indexOf(",") != -1) {
				String[] array = str.split(",");
				if (array[0].equals(bankCode)) {
					result = array[1];
					break;
				}
			}

		}

		return result;
	}

	public static String getBankFee(String[] bankNames, String bankCode) {
		String result = "";

		for (int index = 0; index < bankNames.length; index++) {
			String str = bankNames[index];
			if (str.indexOf(",") != -1) {
				String[] array = str.split(",");
				if (array[0].equals(bankCode)) {
					result = array[3];
					break;
				}
			}

		}

		return result;
	}

	public static String getBankType(String[] bankNames, String bankCode) {
		String result = "";

		for (int index = 0; index < bankNames.length; index++) {
			String str = bankNames[index];
			if (str.indexOf(",") != -1) {
				String[] array = str.split(",");
				if (array[0].equals(bankCode)) {
					result = array[2];
					break;
				}
			}

		}

		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_credit_pay_confirm);

		bank = getIntent().getStringExtra("bank");
		bankNames = getResources().getStringArray(R.array.bank_list);

		cardNumberText = (TextView) findViewById(R.id.bank_number_content);
		mobileText = (TextView) findViewById(R.id.mobile_content);
		amountText = (TextView) findViewById(R.id.credit_pay_amount_for_confirm);

		bankTypeText = (TextView) findViewById(R.id.bank_type);
		bankNameText = (TextView) findViewById(R.id.bank_content);
		bankFeeText = (TextView) findViewById(R.id.bank_fee_content);

		confirmButton = (Button) findViewById(R.id.pay_button);
		confirmButton.setOnClickListener(new ConfirmCreditPayClickListener(this));

		View backButton = findViewById(R.id.action_bar_back_button);
		backButton.setOnClickListener(new CreditPayConfirmCloseListener(this));

		Intent intent = getIntent();
		cardNumber = intent.getStringExtra("credit_card");
		// The null check lets a missing extra reach setText as null instead of failing on trim.
		if (null != cardNumber) {
			cardNumber = cardNumber.trim();
		}
		cardNumberText.setText(cardNumber);
		mobile = intent.getStringExtra("mobile");
		mobileText.setText(mobile);
		amount = intent.getStringExtra("senderAmount");
		// The amount field is replaced by the string form of Utils.yuanToFen's result.
		// Utils.formatAmount shows that value, not the typed text, followed by the currency
		// string.
		amount = "" + Utils.yuanToFen(amount);
		amountText.setText(Utils.formatAmount(amount) + getString(R.string.rmb));

		bankTypeText.setText(getBankType(bankNames, bank));
		bankNameText.setText(getBankName(bankNames, bank));
		bankFeeText.setText(getBankFee(bankNames, bank));

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 1:
			// Only id 1 is handed to BaseActivity, and other ids return null.
			dialog = super.onCreateDialog(id);
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}
}
