/*
 * Background thread that keeps calling enable on the adapter until it reports enabled, then posts
 * message 2 so that ChooseBondConfirmHandler registers the bond receiver.
 */
package net.cyrabex.android.activity;

final class ChooseBondConfirmEnableThread extends Thread {

	final ChooseBondConfirmActivity activity;

	ChooseBondConfirmEnableThread(ChooseBondConfirmActivity parent) {
		activity = parent;
	}

	@Override
	public final void run() {
		activity.bluetoothAdapter.isEnabled();
		while (!activity.bluetoothAdapter.isEnabled())
			activity.bluetoothAdapter.enable();
		activity.handler.sendEmptyMessage(2);
	}
}
