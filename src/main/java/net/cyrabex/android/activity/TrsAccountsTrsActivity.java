/*
 * Collects the receiver's card number and name, the sender's name, ID card, phone and the amount.
 * submit checks them in a fixed order and opens TrsAccountsConfirmActivity with the values as
 * extras. A card-reader result (request code 1) fills the card field in groups of four. The bank
 * label, type and fee shown are looked up from the bank-name array through
 * CreditPayConfirmActivity helpers. Text watchers and the submit listener receive this activity.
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
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.ViewAnimator;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;

/**
 * 代付表单填写界面
 * 
 */
public class TrsAccountsTrsActivity extends BaseActivity {
	/** 启动刷卡页面请求码 */
	private final int requestCode = 1;
	/** 可选银行列表 */
	private String[] bankNames;

	EditText cardNumView;
	EditText receiverNameView;
	EditText senderNameView;
	EditText amountView;
	EditText phoneView;
	Button submitButton;

	/** 银行名称 */
	String bankName;
	EditText idCardView;

	/**
	 * 所有输入项非空且金额不为0时选中提交按钮，有空项时取消选中
	 */
	void updateSubmitState() {
		String cardNum = cardNumView.getText().toString().trim();
		String receiverName = receiverNameView.getText().toString().trim();
		// The local senderName is read from phoneView and phone from senderNameView; submit reads
		// them the same way.
		String senderName = phoneView.getText().toString().trim();
		String amount = amountView.getText().toString().trim();
		String phone = senderNameView.getText().toString().trim();
		String idCard = idCardView.getText().toString().trim();
		if (!receiverName.equals("") && !cardNum.equals("") && !senderName.equals("")
				&& !amount.equals("") && !phone.equals("") && !idCard.equals("")) {
			// If every field is filled but the amount is 0, the selection is left as it was. A
			// non-integer amount throws NumberFormatException.
			if (Integer.parseInt(amount) != 0) {
				submitButton.setSelected(true);
			}
		} else {
			submitButton.setSelected(false);
		}
	}

	/**
	 * 校验表单，通过后跳转到确认界面
	 */
	void submit() {
		String receiverName = receiverNameView.getText().toString().trim();
		if (receiverName.equals("")) {
			receiverNameView.requestFocus();
			ViewAnimator.playAnimation(this, receiverNameView);
		} else {
			String cardNum = cardNumView.getText().toString().trim();
			// The length check counts the spaces as well: 16 digits in four groups, "1234 5678
			// 9012 3456", is 19 characters. Anything shorter, including empty, animates the card
			// field.
			if (!cardNum.equals("") && cardNum.length() >= 19) {
				// Spaces are removed only for validation, and the spaced text is what goes into
				// "receiverCardNum".
				if (!Utils.isValidBankCard(cardNum.replaceAll(" ", ""))) {
					cardNumView.requestFocus();
					Toaster.showShortToast(this, "\u6536\u6b3e\u5361\u53f7\u4e0d\u6b63\u786e");
				} else {
					String senderName = phoneView.getText().toString().trim();
					if (senderName.equals("")) {
						phoneView.requestFocus();
						ViewAnimator.playAnimation(this, phoneView);
					} else {
						String idCard = idCardView.getText().toString().trim();
						if (idCard.equals("")) {
							idCardView.requestFocus();
							ViewAnimator.playAnimation(this, idCardView);
						} else if (!Utils.isValidIdCard(idCard.replaceAll(" ", ""))) {
							idCardView.requestFocus();
							Toaster.showShortToast(this, getResources().getString(R.string.inputRightID));
						} else {
							String phone = senderNameView.getText().toString().trim();
							if (phone.equals("")) {
								senderNameView.requestFocus();
								ViewAnimator.playAnimation(this, senderNameView);
							} else if (!Utils.isValidPhone(phone.replaceAll(" ", ""))) {
								Toaster.showShortToast(this, getString(R.string.wrong_mobile_num));
								senderNameView.requestFocus();
							} else {
								// Each failed check above focuses its field. Empty fields animate,
								// invalid ones toast, and a zero amount toasts without moving
								// focus.
								String amount = amountView.getText().toString().trim();
								if (amount.equals("")) {
									amountView.requestFocus();
									ViewAnimator.playAnimation(this, amountView);
								} else if (Integer.parseInt(amount) == 0) {
									Toaster.showShortToast(this, getString(R.string.reach_account_amount_cannot_zero));
								} else if (!TrsAccountsTrsShowCardActivity.isSelfAccount(receiverName, senderName)) {
									Toaster.showShortToast(this,
											"\u8f6c\u5165\u8f6c\u51fa\u8d26\u6237\u81f3\u5c11\u6709\u4e00\u4e2a\u6237\u540d\u662f["
											+ BaseApplication.instance.userSession.getRealName() + "]");
								} else {
									Intent intent = new Intent(this, TrsAccountsConfirmActivity.class);
									intent.putExtra("receiverCardNum", cardNum);
									intent.putExtra("receiverName", receiverName);
									intent.putExtra("senderName", senderName);
									// The amount goes out as raw integer text, which the confirm
									// screen parses and multiplies.
									intent.putExtra("senderAmount", amount);
									intent.putExtra("phoneNumber", phone);
									intent.putExtra("bank", bankName);
									intent.putExtra("sender_idcard", idCard);
									startActivity(intent);
								}
							}
						}
					}
				}
			} else {
				cardNumView.requestFocus();
				ViewAnimator.playAnimation(this, cardNumView);
			}
		}
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		if (reqCode == requestCode && resultCode == RESULT_OK) {
			String cardNumber = data.getStringExtra("card_num");

			if (cardNumber != null && !cardNumber.equals("")) {
				// Breaks are added from the rightmost one first, so earlier indices stay valid.
				// For example, "1234567890123456" (16 characters) becomes "1234 5678 9012 3456",
				// and characters past the sixteenth stay after the fourth space. A null or empty
				// result leaves the field unchanged.
				if (cardNumber.length() > 16) {
					cardNumber = cardNumber.substring(0, 16) + " " + cardNumber.substring(16);
					cardNumber = cardNumber.substring(0, 12) + " " + cardNumber.substring(12);
					cardNumber = cardNumber.substring(0, 8) + " " + cardNumber.substring(8);
					cardNumber = cardNumber.substring(0, 4) + " " + cardNumber.substring(4);
				} else if (cardNumber.length() > 12) {
					cardNumber = cardNumber.substring(0, 12) + " " + cardNumber.substring(12);
					cardNumber = cardNumber.substring(0, 8) + " " + cardNumber.substring(8);
					cardNumber = cardNumber.substring(0, 4) + " " + cardNumber.substring(4);
				} else if (cardNumber.length() > 8) {
					cardNumber = cardNumber.substring(0, 8) + " " + cardNumber.substring(8);
					cardNumber = cardNumber.substring(0, 4) + " " + cardNumber.substring(4);
				} else if (cardNumber.length() > 4) {
					cardNumber = cardNumber.substring(0, 4) + " " + cardNumber.substring(4);
				}
				cardNumView.setText(cardNumber);
			}
		}
		super.onActivityResult(reqCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trs_accounts_trs);

		// With "iconback" true, the note bar and close button are used and the right button is
		// hidden. Otherwise, the left button cancels.
		if (this.getIntent().getBooleanExtra("iconback", false)) {
			this.findViewById(R.id.rl_note_bar).setVisibility(View.VISIBLE);
			this.findViewById(R.id.img_btn_right).setVisibility(View.GONE);
			this.findViewById(R.id.img_btn_close)
					.setOnClickListener(new TransferCloseClickListener(this));
		} else {
			findViewById(R.id.img_btn_left).setOnClickListener(
					new TransferCancelClickListener(this));
		}
		bankName = this.getIntent().getStringExtra("bank");
		bankNames = this.getResources().getStringArray(R.array.array_bank_names);

		cardNumView = (EditText) findViewById(R.id.edit_text_trs_account_trs_view_credit_card);
		cardNumView.addTextChangedListener(new TransferCardNoWatcher(this,
				cardNumView));
		receiverNameView = (EditText) findViewById(R.id.text_view_confirm_cardholder_name);
		phoneView = (EditText) findViewById(R.id.edite_text_trs_account_trs_phone_num);
		//增加输入变为false的一个watch
		phoneView.addTextChangedListener(cardNumberWatcher);
		idCardView = (EditText) findViewById(R.id.text_view_trs_account_trs_payer_indentity_card_id_num);
		idCardView.addTextChangedListener(new TransferPhoneWatcher(this,
				idCardView));
		amountView = (EditText) findViewById(R.id.edite_text_trs_account_trs_amount);
		// The amount field shares the same watcher instance with phoneView.
		amountView.addTextChangedListener(cardNumberWatcher);
		senderNameView = (EditText) findViewById(R.id.text_view_trs_account_trs_payer_name);
		senderNameView.addTextChangedListener(new TransferIdWatcher(this,
				senderNameView));
		submitButton = (Button) findViewById(R.id.button_trs_account_trs_view_submit);
		submitButton.setOnClickListener(submitClickListener);

		TextView subView = (TextView) this
				.findViewById(R.id.sub_text_trs_accounts_trs_bank);
		TextView bankView = (TextView) this
				.findViewById(R.id.text_view_trs_accounts_trs_bank);
		TextView bankType = (TextView) this
				.findViewById(R.id.text_view_confirm_fee);
		TextView bankFee = (TextView) this
				.findViewById(R.id.text_trs_accounts_trs_bank_fee);

		// The looked-up name goes in bankView, while subView shows the raw bankName extra.
		String subs = CreditPayConfirmActivity.getBankName(bankNames, bankName);
		String types = CreditPayConfirmActivity
				.getBankType(bankNames, bankName);
		String fees = CreditPayConfirmActivity.getBankFee(bankNames, bankName);

		subView.setText(bankName);
		bankView.setText(subs);
		// The looked-up type is written into the view whose id is text_view_confirm_fee.
		bankType.setText(types);
		bankFee.setText(fees);

	}

	/**
	 * 转账按钮点击事件处理
	 */
	private View.OnClickListener submitClickListener = new TransferSubmitClickListener(
			this);

	@Override
	protected Dialog onCreateDialog(int which) {
		AlertDialog dialog = null;
		switch (which) {
		// Only id 1 builds a dialog, and other ids return null.
		case 1:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.common_note)
					.setMessage(getString(R.string.trs_accounts_upfinished))
					.setPositiveButton(R.string.common_update, new TransferUpdateKeysDialogListener(this))
					.create();
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The array is cleared after super.onDestroy.
		bankNames = null;
	}

	/**
	 * 输入框文本改变监听器
	 */
	private TextWatcher cardNumberWatcher = new TransferTextWatcher(this);


}
