/*
 * Handles taps on a main-screen banner by logging a CLICK_HEAD analytics event and then routing on
 * the banner's subtitle.
 */
package net.cyrabex.android.activity;

import android.view.View;

import net.cyrabex.android.beans.BannerHead;
import net.cyrabex.android.util.AnalyticsHelper;

final class BannerClickListener implements View.OnClickListener {
	
	BannerClickListener(AppMainActivity act, BannerHead bannerHead) { 
		activity = act;
		banner = bannerHead;
	}
	
	final AppMainActivity activity;
	final BannerHead banner;

	@Override
	public final void onClick(View v) {
		if(banner != null) {
			AnalyticsHelper.onEvent(activity, "CLICK_HEAD");
			// A subtitle of "1" sends the target and action URLs to the grid action handler. Any
			// other subtitle, null included, opens the target URL as a web page.
			if("1".equals(banner.getSubtitle())) {
				activity.handleGridAction(banner.getTargetUrl(), banner.getActionUrl());
			}else{
				// 点击banner对应的活动
				activity.openWebPage(banner.getTitle(), banner.getTargetUrl());
			}
		}
	}

}
