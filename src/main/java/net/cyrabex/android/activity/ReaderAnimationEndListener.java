/*
 * When the watched animation ends, posts a message with what 34 to the ReaderActivity's handler,
 * delivered one second later. Start and repeat events are ignored.
 */
package net.cyrabex.android.activity;

import android.os.Message;
import android.view.animation.Animation;

final class ReaderAnimationEndListener implements Animation.AnimationListener {
	public final void onAnimationEnd(Animation animation) {
		Message msg = new Message();
		msg.what = 34;
		activity.handler.sendMessageDelayed(msg, 1000);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {

	}

	final ReaderActivity activity;

	ReaderAnimationEndListener(ReaderActivity activity) {
		super();
		this.activity = activity;
	}
}
