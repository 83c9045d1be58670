/*
 * Stand-in for the ViewPagerIndicator library's CirclePageIndicator (com.viewpagerindicator;
 * served only as an apklib, not as a jar). It draws one dot per page of the bound pager, centred
 * in a row, the current page's dot filled dark and the others light, and follows page changes.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one dot per pager page, three radii apart and centred in the padded area, with the
 * selected dot darker; a(pager) takes over the pager's page-change listener and redraws on each
 * selection. Unlike the library, it reads no XML attributes, and the dot does not slide while a
 * page scrolls.
 */
public class CirclePageIndicator extends View implements b, ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager pager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * getResources().getDisplayMetrics().density;
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(0xFFCCCCCC);
        currentPaint.setStyle(Paint.Style.FILL);
        currentPaint.setColor(0xFF555555);
    }

    @Override
    public void a(ViewPager viewPager) {
        pager = viewPager;
        pager.setOnPageChangeListener(this);
        currentPage = pager.getCurrentItem();
        invalidate();
    }

    private int pageCount() {
        if (pager == null) {
            return 0;
        }
        PagerAdapter adapter = pager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float step = radius * 3;
        float rowWidth = (count - 1) * step;
        float left = getPaddingLeft()
                + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        float cy = getPaddingTop()
                + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, radius, i == currentPage ? currentPaint : pagePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        int width = (int) (getPaddingLeft() + getPaddingRight() + Math.max(count, 1) * radius * 3);
        int height = (int) (getPaddingTop() + getPaddingBottom() + radius * 2 + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
