/*
 * Background thread that calls enable on the adapter until it reports enabled, then posts message
 * 2 so that ChooseBondBlueHandler starts discovery.
 */
package net.cyrabex.android.activity;

final class ChooseBondBlueEnableThread extends Thread {

	final ChooseBondBlueActivity activity;

	ChooseBondBlueEnableThread(ChooseBondBlueActivity parent) {
		activity = parent;
	}

	@Override
	public final void run() {
		while (!activity.bluetoothAdapter.isEnabled()) {
			activity.bluetoothAdapter.enable();
		}
		activity.handler.sendEmptyMessage(2);
	}
}
