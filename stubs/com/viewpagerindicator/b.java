/*
 * Stand-in for the ViewPagerIndicator library (com.viewpagerindicator; served only as an apklib,
 * not as a jar). PageIndicator under its obfuscated name: a(pager) binds the indicator to a pager.
 */
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface b {

    /** setViewPager */
    void a(ViewPager pager);
}
