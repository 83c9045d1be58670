/*
 * Pager adapter that serves the activity's two prebuilt intro pages. The page count is read from
 * the activity, and each page view is both the view added to the container and the key object the
 * pager tracks.
 */
package net.cyrabex.android;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 以Horizontal Paged模式显示新功能介绍。
 */
final class IntroductionPagerAdapter extends PagerAdapter {

    final NewIntroductionActivity activity;

    IntroductionPagerAdapter(NewIntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final int getCount() {
        // Only positions 0 and 1 map to a page view, so pageCount is expected to be at most 2.
        return activity.pageCount;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = null;

        if (position == 0) {
            view = activity.page1View;
        } else if (position == 1) {
            view = activity.page2View;
        }

        // The same page view instance is added again each time the page is instantiated;
        // destroyItem removes it first, so it is never attached twice.
        container.addView(view);

        return view;
    }

    @Override
    public final boolean isViewFromObject(View view,
                                          Object object) {
        // An identity check is enough, because instantiateItem returns the view itself as the key.
        return view == object;
    }
}
