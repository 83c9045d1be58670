/*
 * Sets receiptSent for as long as the observed animation runs. When it ends, it clears the flag
 * and starts the hide animation on the cover image.
 */
package net.cyrabex.android.activity;

import android.view.animation.Animation;

final class ReceiptFadeInListener implements Animation.AnimationListener {

	private final ReceiptActivity activity;

	ReceiptFadeInListener(ReceiptActivity activity) {
		this.activity = activity;
	}

	public final void onAnimationEnd(Animation animation) {
		activity.receiptSent = false;
		activity.coverImage.startAnimation(activity.hideAnimation);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		activity.receiptSent = true;
	}
}
