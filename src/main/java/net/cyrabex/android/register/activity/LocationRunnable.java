/*
 * Runnable wrapper that calls locateDefaultCity for the activity it was given, on whichever thread
 * executes it.
 */
package net.cyrabex.android.register.activity;

/**
 * 后台按定位结果预选省市。
 */
final class LocationRunnable implements Runnable {
	private final BankAccountSettingActivity activity;

	LocationRunnable(BankAccountSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		BankAccountSettingActivity.locateDefaultCity(activity);
	}
}
