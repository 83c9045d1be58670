/*
 * Lists the banks for credit card repayment in a custom list view with a fixed tip header, an
 * adapter built from this activity and an item click listener. On entry it reads a boolean from
 * the "qianfang.register" preferences. While that flag is unset, it raises managed dialog 3, a
 * three-day tip whose only button goes to CreditBankTipDismissListener.
 */
package net.cyrabex.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.util.Utils;
import net.cyrabex.android.view.ListViewWithFooterCreditRepay;

public class CreditBankListActivity extends BaseActivity {

	private ListViewWithFooterCreditRepay bankListView;
	private CreditBankListAdapter bankAdapter;
	LayoutInflater inflater;
	String[] bankNames;

	SharedPreferences prefs;

	private View headerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_credit_bank_list);

		findViewById(R.id.action_bar_back_button).setOnClickListener(
		    new CreditBankListBackListener(this));

		bankListView = (ListViewWithFooterCreditRepay) findViewById(R.id.credit_bank_list);
		inflater = LayoutInflater.from(this);
		headerView = inflater.inflate(R.layout.view_credit_extra_tip, null);
		// The header is added before setAdapter, which older ListView versions require. It is
		// added with isSelectable false, so a tap on it is not reported as an item click.
		bankListView.addHeaderView(headerView, null, false);

		bankNames = getResources().getStringArray(R.array.bank_list);
		bankAdapter = new CreditBankListAdapter(this);
		bankListView.setAdapter(bankAdapter);
		bankListView.updateFooterVisibility();
		bankListView.setOnItemClickListener(new CreditBankItemClickListener(this));

		// show tips
		prefs = getSharedPreferences("qianfang.register", MODE_PRIVATE);
		boolean showTip = !Utils.getPrefBoolean(prefs,
		    "SHOWN_CREDIT_3_DAYS_TIP");
		if (showTip) {
			// showDialog routes to onCreateDialog(3) below, and the activity keeps the created
			// dialog for that id.
			showDialog(3);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			// Id 1 is handed to BaseActivity, and any id other than 1 or 3 returns null.
			dialog = super.onCreateDialog(id);
			break;
		case 3:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			dialog = builder
			    .setCancelable(false)
			    .setTitle(R.string.credit_pay_3_days_tip)
			    .setMessage(R.string.credit_pay_dialog_3_days_tip)
			    .setPositiveButton(R.string.tip_dialog_btn,
			        new CreditBankTipDismissListener(this)).create();
			break;
		default:
			break;
		}
		return dialog;
	}
}
