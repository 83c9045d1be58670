/*
 * Keeps the main screen's banner pager and its indicator dots in step whenever the user lands on a
 * new page.
 */
package net.cyrabex.android.activity;

import android.support.v4.view.ViewPager;

final class AppMainPageChangeListener implements ViewPager.OnPageChangeListener {
	
	AppMainPageChangeListener(AppMainActivity act) {
		activity = act;
	}
	
	final AppMainActivity activity;

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int index) {
		// The index is stored before updateDots so that the redraw reads the new page.
		activity.currentBanner = index;
		activity.updateDots();
	}

}
