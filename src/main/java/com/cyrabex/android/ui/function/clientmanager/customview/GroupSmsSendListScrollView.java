/*
 * A scroll view that declines to intercept touches landing inside a nested ListView, set through
 * setListView, so that list scrolls itself. Touches anywhere else are handled by this view as
 * usual.
 */
package com.cyrabex.android.ui.function.clientmanager.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

public class GroupSmsSendListScrollView extends ScrollView {

    private ListView listView;
    
	public GroupSmsSendListScrollView(Context context) {
		
		super(context);

	}

	public GroupSmsSendListScrollView(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
	}
	
	public final void setListView(ListView listView) {
	    this.listView = listView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		
		// touches inside the nested list are left to the list itself
		if (listView != null) {
			View target = listView;
			// Raw coordinates are compared with the list's on-screen location so both are in
			// screen space; the strict comparisons treat a touch exactly on an edge as outside the
			// list.
			float x = event.getRawX(), y = event.getRawY();
			int[] location = new int[2];
			target.getLocationOnScreen(location);
			int left = location[0], right = left + target.getWidth(), top = location[1], bottom = top + target.getHeight();
			boolean insideList = (left < x && x < right && top < y && y < bottom);
			if (insideList)
				return false;
		}

		return super.onInterceptTouchEvent(event);

	}

}
