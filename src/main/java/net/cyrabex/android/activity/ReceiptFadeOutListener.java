/*
 * Sets receiptReady for as long as the observed animation runs. When it ends, it clears the flag,
 * starts the show animation on the cover image and hides the comments header.
 */
package net.cyrabex.android.activity;

import android.view.View;
import android.view.animation.Animation;

import net.cyrabex.android.R;

final class ReceiptFadeOutListener implements Animation.AnimationListener {

	private final ReceiptActivity activity;

	ReceiptFadeOutListener(ReceiptActivity activity) {
		this.activity = activity;
	}

	public final void onAnimationEnd(Animation animation) {
		activity.receiptReady = false;
		activity.coverImage.startAnimation(activity.showAnimation);
		// INVISIBLE rather than GONE keeps the header's space in the layout, so the surrounding
		// views don't shift.
		activity.findViewById(R.id.commentsHeaderText).setVisibility(View.INVISIBLE);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		activity.receiptReady = true; 
	}
}
