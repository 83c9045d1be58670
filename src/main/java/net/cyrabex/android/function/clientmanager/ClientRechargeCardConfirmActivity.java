/*
 * Shows a confirmation screen for a card recharge: the member's name, the current card balance,
 * the amount and an optional memo, all taken from the launching intent's extras. The next button's
 * listener receives this activity together with the amount and memo, and submitted is cleared on
 * each resume.
 */
package net.cyrabex.android.function.clientmanager;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.util.Utils;

public class ClientRechargeCardConfirmActivity extends BaseActivity {

	ClientInfo customer;
	boolean submitted;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_client_recharge_card_confirm);

		// Without extras the method stops before any text or the next button's listener is set.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			customer = (ClientInfo) bundle.getSerializable("data");
		} else {
			return;
		}

		TextView textView = (TextView) findViewById(R.id.customer_name);
		if (customer.getCustomerName() != null
				&& !customer.getCustomerName().equals("")) {
			textView.setText(customer.getCustomerName());
		}

		findViewById(R.id.back).setOnClickListener(
				new CardConfirmCloseClickListener(this));

		final String amount = bundle.getString("amount");
		final String memo = bundle.getString("memo");

		TextView cardBalanceText = (TextView) findViewById(R.id.balance);
		// The balance comes from the customer object and the amount from the "amount" extra; both
		// are formatted the same way and get the same prefix character.
		cardBalanceText.setText("\uffe5"
				+ Utils.formatAmount(customer.getCardBalance()));

		TextView amountText = (TextView) findViewById(R.id.confirm_amount);
		amountText.setText("\uffe5" + Utils.formatAmount(amount));

		// The memo row stays hidden unless the memo has non-blank text.
		if (null != memo && !"".equals(memo.trim())) {

			TextView memoText = (TextView) findViewById(R.id.memo);
			memoText.setText(memo);

			findViewById(R.id.layout_memo).setVisibility(View.VISIBLE);
		}

		findViewById(R.id.next_btn).setOnClickListener(new ClientRechargeCardConfirmClickListener(this, amount, memo));
	}

	@Override
	protected void onResume() {
		super.onResume();
		submitted = false;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			dialog = super.onCreateDialog(id);
			break;

		default:
			break;
		}

		return dialog;
	}

}
