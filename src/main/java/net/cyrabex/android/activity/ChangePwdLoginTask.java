/*
 * Background Runnable that sends the change-password request, stores the result map in
 * activity.responseData, and posts message 1 or 2 to activity.handler for ChangePwdHandler to act
 * on.
 */
package net.cyrabex.android.activity;

import android.os.Looper;

import net.cyrabex.android.apis.payserver.ChangePasswordRequest;

final class ChangePwdLoginTask implements Runnable {

	final ChangePwdActivity activity;
	final String username;
	final String password;

	ChangePwdLoginTask(ChangePwdActivity parent, String name, String prd) {
		activity = parent;
		username = name;
		password = prd;
	}

	@Override
	public final void run() {
		Looper.prepare();
		try {
			ChangePasswordRequest request = new ChangePasswordRequest(
					activity, username, password);
			activity.responseData = request.changePassword();
			// The map must hold Boolean "timeout" and "error" entries: a timeout or an error posts
			// 2, and anything else posts 1. A missing entry throws on unboxing; the catch prints
			// it and no message is posted.
			if (!(Boolean) activity.responseData.get("timeout")) {
				if ((Boolean) activity.responseData.get("error"))
					activity.handler.sendEmptyMessage(2);
				else {
                    activity.handler.sendEmptyMessage(1);
				}
			} else {
				activity.handler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
