/*
 * Opens the input-method screen for the tapped bank and passes the bank name, which is the text
 * before the first comma, as the "bank" extra.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.cyrabex.android.util.QfLog;

final class BankListItemClickListener implements AdapterView.OnItemClickListener {
	
	BankListItemClickListener(TrsAccountBankListActivity act) {
		activity = act;
	}
	
	final TrsAccountBankListActivity activity;

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// the first and the last rows are not bank entries
		if(position == 0 || position == activity.bankNames.length + 1) {
    		return;
    	}else{
    		// List rows are shifted by one from bankNames, so position 1 maps to index 0 and
    		// position bankNames.length maps to the last entry.
    		String bank = activity.bankNames[position - 1];
    		Intent intent = new Intent(activity, TrsAccountSelectInputMethodActivity.class);
    		intent.putExtra("bank", bank.substring(0, bank.indexOf(",")));
    		activity.startActivity(intent);
    		QfLog.logInfo("bank name is :" + bank.substring(0, bank.indexOf(",")));
    	}
	}

}
