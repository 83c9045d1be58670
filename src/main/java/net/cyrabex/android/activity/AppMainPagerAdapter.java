/*
 * Pager adapter over a list of prebuilt views. Each page's key object is the view itself, which is
 * added to the container when the page is created and removed when it is destroyed.
 */
package net.cyrabex.android.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 首页横幅的分页适配器：每页是 fillBannerPages 建好的一个视图。
 */
final class AppMainPagerAdapter extends PagerAdapter {

    final AppMainActivity activity;
    /**
     * The caller's list is held by reference, so getCount reflects its current size.
     */
    private final ArrayList<View> views;

    AppMainPagerAdapter(AppMainActivity activity, ArrayList<View> views) {
        this.activity = activity;
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the view itself as the page
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view can have only one parent, so destroyItem must remove it before this position can
        // be created again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
