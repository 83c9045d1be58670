/*
 * Retry-button handler that keeps the device address given at construction and passes it to the
 * static ChooseBondConfirmActivity.bondDevice on each click.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class ChooseBondConfirmRetryListener implements View.OnClickListener {

	final ChooseBondConfirmActivity activity;
	final String address;

	ChooseBondConfirmRetryListener(ChooseBondConfirmActivity parent, String mac) {
		activity = parent;
		address = mac;
	}

	@Override
	public final void onClick(View v) {
		// 进行重新绑定
		ChooseBondConfirmActivity.bondDevice(activity, address);
	}

}
