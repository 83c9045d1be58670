/*
 * Tracks one row's expand animation. While it runs, the activity's hasMore flag is true, which
 * blocks row clicks. When it ends, the row's itemStates entry is set to 1 (expanded) and hasMore
 * is cleared, so the row can be clicked again.
 */
package net.cyrabex.android.activity;

import android.view.animation.Animation;

import net.cyrabex.android.util.ExpandAnimation;

/**
 * 展开动画的监听类
 */
final class ExpandAnimationListener implements Animation.AnimationListener {

	//外部类
	final QingSuanListAdapter adapter;
	//动画类
	final ExpandAnimation animator;

	/**
	 * 构造函数
	 * @param listAdapter 外部类对象
	 * @param expand 	  动画对象
	 */
	ExpandAnimationListener(QingSuanListAdapter listAdapter,
		ExpandAnimation expand) {
		adapter = listAdapter;
		animator = expand;
	}

	/**
	 * 动画结束后将item置为展开状态
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		// The key comes from getId(); getView builds the ExpandAnimation with the row position, so
		// this replaces that row's state 2.
		adapter.itemStates.put(this.animator.getId(),
			1);
		adapter.activity.hasMore = false;
	}

	/**
	 * 动画开始时置hasMore为真
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		adapter.activity.hasMore = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
