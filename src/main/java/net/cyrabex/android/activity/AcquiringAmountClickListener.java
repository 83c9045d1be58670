/*
 * Click handler for the amount area of AcquiringActivity: a zero amount moves focus to the keypad
 * and animates it, and any other amount starts the payment.
 */
package net.cyrabex.android.activity;

import android.view.View;

import net.cyrabex.android.base.ViewAnimator;

final class AcquiringAmountClickListener implements View.OnClickListener {

	final AcquiringActivity activity;

	AcquiringAmountClickListener(AcquiringActivity parent) {
		activity = parent;
	}

	@Override
	public final void onClick(View view) {
		String amountStr = activity.amountText.getText().toString();
		// Only the exact text "0.00" (case-insensitive) takes the keypad branch; any other text,
		// such as "5.00", goes to startPayment.
		if (amountStr == null
				|| amountStr.equalsIgnoreCase("0.00")) {
            activity.keypadLayout.requestFocus();
            ViewAnimator.playAnimation(activity, activity.keypadLayout);
        } else {
            AcquiringActivity.startPayment(activity);
        }
	}

}
