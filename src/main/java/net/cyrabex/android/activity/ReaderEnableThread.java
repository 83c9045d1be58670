/*
 * Runs on its own thread and keeps calling enable on the activity's Bluetooth adapter until the
 * adapter reports enabled, then posts message 36 to the activity's handler.
 */
package net.cyrabex.android.activity;

final class ReaderEnableThread extends Thread {

	private final ReaderActivity activity;

	ReaderEnableThread(ReaderActivity activity) {
		this.activity = activity;
	}

	public final void run() {

		while (!activity.bluetoothAdapter.isEnabled()) {
			activity.bluetoothAdapter.enable();
		}

		activity.handler.sendEmptyMessage(36);
	}
}
