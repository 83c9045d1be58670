/*
 * Entry screen for pre-authorization that only wires listeners: the title's right button, a
 * manual-input text and a first-use text each get their own listener class, and onCreateDialog
 * builds this screen's single dialog, id 1.
 */
package net.cyrabex.android.function.preauthorization;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;

public class PreAuthorizationActivity extends BaseActivity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(1);
		setContentView(R.layout.pre_authorization);
		((Button) findViewById(R.id.bt_right))
				.setOnClickListener(new FinishPreAuthListener(this));
		findViewById(R.id.tv_manuel_input).setOnClickListener(
				new ShowDialogClickListener(this));
		findViewById(R.id.tv_show_first_using).setOnClickListener(
				new FirstUseClickListener(this));
	}

	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		switch (id) {
		// Any id other than 1 returns the null dialog.
		default:
			return dialog;
		case 1:
			// The no-signature alert embeds the qf_phone string; confirm goes to
			// ConfirmDialogListener and cancel to EmptyDialogClickListener.
			String message = getString(
					R.string.pre_authroization_has_no_sign_alert,
					new Object[] { getString(R.string.qf_phone) });
			dialog = new AlertDialog.Builder(this).setMessage(message)
					.setPositiveButton(R.string.confirm_manuel_input,
							new ConfirmDialogListener(this))
					.setNegativeButton(R.string.button_cancel,
							new EmptyDialogClickListener(this)).create();
		}
		return dialog;
	}
}
