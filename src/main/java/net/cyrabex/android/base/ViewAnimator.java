/*
 * Plays the R.anim.snow animation on a view. The animation is reset first and uses fillAfter, so
 * the view keeps the animation's final state after it ends.
 */
package net.cyrabex.android.base;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import net.cyrabex.android.R;

/**
 * Animation utility for UI views.
 */
public final class ViewAnimator {

	public static void playAnimation(Context context, View view) {
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.snow);
		hyperspaceJumpAnimation.reset();
		hyperspaceJumpAnimation.setFillAfter(true);
		view.startAnimation(hyperspaceJumpAnimation);
	}
}
