/*
 * Stand-in for ViewPagerParallax (com.viewpagerindicator.ViewPagerParallax), a ViewPager subclass
 * from outside code that no registry serves. It is a plain support ViewPager: the parallax
 * background is not drawn.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ViewPagerParallax extends ViewPager {

    public ViewPagerParallax(Context context) {
        super(context);
    }

    public ViewPagerParallax(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A set-up call of the obfuscated class whose meaning the caller does not show: no-op. */
    public void a() {
    }

    /** A set-up call of the obfuscated class whose meaning the caller does not show: no-op. */
    public void b() {
    }
}
