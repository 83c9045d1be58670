/*
 * Collects the card number twice, a repayment amount and a phone number for the bank code passed
 * in the "bank" extra, then hands them to CreditPayConfirmActivity. validateInput checks the
 * fields in screen order, sets the submit button's selected state and returns a code. submit turns
 * that code into focus, an animation or a toast, and only code 0 opens the confirm page. Watchers
 * and focus listeners built with this activity are attached to the fields. A card number returned
 * for request code 1 is grouped by formatCardNumber before it is shown.
 */
package net.cyrabex.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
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
import net.cyrabex.android.base.ViewAnimator;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;

public class CreditPayActivity extends BaseActivity {
	EditText cardNumberEdit;
	EditText confirmCardNumberEdit;
	EditText amountEdit;
	EditText phoneEdit;
	EditText extraEdit;

	private final int mode = 1;

	private Button submitButton;

	String bankName;

	private String[] bankNames;

	private View.OnClickListener submitClickListener = new CreditPayButtonClickListener(
	    this);

	/**
	 * Codes are: 4 card too short or failing Utils.isValidBankCard, 5 confirmation empty or under
	 * 19 characters, 6 the two card numbers differ, 1 amount empty or ending in a dot, 2 amount
	 * equal to zero, 7 phone empty, 3 phone invalid, 0 all valid. Checks stop at the first
	 * failure. For example, a valid card with an empty confirmation returns 5 without looking at
	 * the amount.
	 */
	final int validateInput() {
		int result = 4;
		String cardNumber = cardNumberEdit.getText().toString().trim();
		// Lengths here include any grouping spaces. Spaces are removed only for the
		// Utils.isValidBankCard call.
		if (cardNumber.equals("") || cardNumber.length() < 11) {
			submitButton.setSelected(false);
		} else if (!Utils.isValidBankCard(cardNumber.replaceAll(" ", ""))) {
			submitButton.setSelected(false);
		} else {
			String confirmCardNumber = confirmCardNumberEdit.getText().toString()
			    .trim();
			// 19 characters is the length of 16 digits grouped by four with three spaces, as in
			// "1234 5678 9012 3456".
			if (confirmCardNumber.equals("") || confirmCardNumber.length() < 19) {
				submitButton.setSelected(false);
				result = 5;
			} else if (!confirmCardNumber.equals(cardNumber)) {
				submitButton.setSelected(false);
				result = 6;
			} else {
				String amount = amountEdit.getText().toString().trim();
				if (amount.equals("") || amount.equals(".") || amount.endsWith(".")) {
					submitButton.setSelected(false);
					result = 1;
				} else if (Float.parseFloat(amount) == 0f) {
					submitButton.setSelected(false);
					result = 2;
				} else {
					String phone = phoneEdit.getText().toString().trim();
					if (phone.equals("")) {
						submitButton.setSelected(false);
						result = 7;
					} else if (!Utils.isValidPhone(phone.replaceAll(" ", ""))) {
						submitButton.setSelected(false);
						result = 3;
					} else {
						submitButton.setSelected(true);
						result = 0;
					}
				}
			}
		}
		return result;
	}

	private TextWatcher amountWatcher = new CreditPayTextWatcher(this);

	/**
	 * 银行卡号4位添加一个空格
	 */
	public static String formatCardNumber(String cardNumber, String split) {
		// Separators are inserted from the highest position down, so each earlier index still
		// points at the original characters. For example, "1234567890123456789" (19 chars) becomes
		// "1234 5678 9012 3456 789". Exactly 16 characters take the next branch and get no
		// trailing separator, and 4 or fewer come back unchanged. Input is expected without
		// separators, and anything past 16 stays one group.
		if (cardNumber.length() > 16) {
			cardNumber = cardNumber.substring(0, 16) + split
			    + cardNumber.substring(16);
			cardNumber = cardNumber.substring(0, 12) + split
			    + cardNumber.substring(12);
			cardNumber = cardNumber.substring(0, 8) + split
			    + cardNumber.substring(8);
			cardNumber = cardNumber.substring(0, 4) + split
			    + cardNumber.substring(4);
		} else if (cardNumber.length() > 12) {
			cardNumber = cardNumber.substring(0, 12) + split
			    + cardNumber.substring(12);
			cardNumber = cardNumber.substring(0, 8) + split
			    + cardNumber.substring(8);
			cardNumber = cardNumber.substring(0, 4) + split
			    + cardNumber.substring(4);
		} else if (cardNumber.length() > 8) {
			cardNumber = cardNumber.substring(0, 8) + split
			    + cardNumber.substring(8);
			cardNumber = cardNumber.substring(0, 4) + split
			    + cardNumber.substring(4);
		} else if (cardNumber.length() > 4) {
			cardNumber = cardNumber.substring(0, 4) + split
			    + cardNumber.substring(4);
		}

		return cardNumber;
	}

	// 根据校验结果提示用户，全部通过后进入确认页
	void submit() {
		int result = validateInput();
		if (result == 4) {
			cardNumberEdit.requestFocus();
			Toaster.showLongToast(this, getResources().getString(R.string.bankcardinval));
		} else if (result == 5) {
			confirmCardNumberEdit.requestFocus();
			ViewAnimator.playAnimation(this, confirmCardNumberEdit);
		} else if (result == 6) {
			Toaster.showLongToast(this, getResources().getString(R.string.cardDifferent));
		} else if (result == 1) {
			amountEdit.requestFocus();
			ViewAnimator.playAnimation(this, amountEdit);
		} else if (result == 2) {
			Toaster.showShortToast(this, getString(R.string.credit_amount_cannot_zero));
		} else if (result == 7) {
			phoneEdit.requestFocus();
			ViewAnimator.playAnimation(this, phoneEdit);
		} else if (result == 3) {
			Toaster.showLongToast(this, getString(R.string.wrong_mobile_num));
			phoneEdit.requestFocus();
		} else if (!Utils.isDoubleClick()) {
			Intent intent = new Intent(this, CreditPayConfirmActivity.class);
			intent.putExtra("credit_card", cardNumberEdit.getText().toString().trim());
			intent.putExtra("senderAmount", amountEdit.getText().toString().trim());
			intent.putExtra("mobile", phoneEdit.getText().toString().trim());
			intent.putExtra("bank", bankName);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK is handled. A null or empty "card_num" leaves the
		// field as it is.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			String scanResult = data.getStringExtra("card_num");
			if (scanResult != null && !scanResult.equals("")) {
				cardNumberEdit.setText(formatCardNumber(scanResult, " "));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		QfLog.logError("信用卡还款填写信息页");
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_credit_pay);

		// select bank type
		bankName = getIntent().getStringExtra("bank");

		bankNames = getResources().getStringArray(R.array.bank_list);
		TextView bankLabelText = (TextView) findViewById(R.id.bank_label);
		TextView bankNameText = (TextView) findViewById(R.id.bank_name);
		TextView bankTypeText = (TextView) findViewById(R.id.bank_type);
		TextView bankFeeText = (TextView) findViewById(R.id.bank_fee);

		// The three lookups search bank_list for an entry whose first field equals bankName. With
		// no match, each returns an empty string.
		String bank = CreditPayConfirmActivity.getBankName(bankNames, bankName);
		String bankType = CreditPayConfirmActivity.getBankType(bankNames, bankName);
		String bankFee = CreditPayConfirmActivity.getBankFee(bankNames, bankName);
		bankLabelText.setText(bankName);
		bankNameText.setText(bank);
		bankTypeText.setText(bankType);
		bankFeeText.setText(bankFee);

		phoneEdit = (EditText) findViewById(R.id.cell_number);
		phoneEdit.addTextChangedListener(new SpacedTextWatcher(
		    CreditPayActivity.this, ""));
		// back button
		View backButton = findViewById(R.id.action_bar_back_button);
		backButton.setOnClickListener(new CreditPayBackListener(this));

		// card number
		cardNumberEdit = (EditText) findViewById(R.id.credit_pay_card_number);
		cardNumberEdit.addTextChangedListener(new CardNumberFormatWatcher(this));
		cardNumberEdit
		    .setOnFocusChangeListener(new CreditPayFirstFieldFocusListener(this));
		// Long-press is turned off on both card fields, so text selection is not offered there.
		cardNumberEdit.setLongClickable(false);

		// confirm card number
		confirmCardNumberEdit = (EditText) findViewById(R.id.credit_pay_confirm_card_number);
		confirmCardNumberEdit.addTextChangedListener(new CardNumberFormatWatcher(
		    this));
		confirmCardNumberEdit
		    .setOnFocusChangeListener(new CreditPaySecondFieldFocusListener(this));
		confirmCardNumberEdit.setLongClickable(false);

		// amount
		amountEdit = (EditText) findViewById(R.id.amount_for_credit_pay);
		amountEdit.addTextChangedListener(amountWatcher);

		// submit button
		submitButton = (Button) findViewById(R.id.for_pay_button);
		submitButton.setOnClickListener(submitClickListener);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder;
		switch (id) {
		case 1:
			builder = new AlertDialog.Builder(this);
			dialog = builder
			    .setTitle(R.string.information)
			    .setMessage(getString(R.string.receive_wallet_money))
			    .setPositiveButton(R.string.open_prod,
			        new CreditPayUpdateKeysDialogListener(this)).create();
			break;
		}
		return dialog;
	}
}
