/*
 * A layout that reports soft-keyboard toggles to an OnToggleListener by watching its own height.
 * onMeasure records the last measure specs, and onSizeChanged compares old and new heights at
 * equal width against a quarter of the screen height read at construction. After notifying the
 * listener, it measures again.
 */
package com.cyrabex.android.ui.function.clientmanager.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.widget.RelativeLayout;

public class GroupSmsSendInputRelativeLayout extends RelativeLayout {

	private int screenWidth;
	private int screenHeight;
	private int lastWidth;
	private int lastHeight;
	protected OnToggleListener listener;
	private boolean keyboardShown = false;

	public GroupSmsSendInputRelativeLayout(Context context, AttributeSet attrs) {

		super(context, attrs);
		// The context must be an Activity, since the display comes from its window manager.
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

	}
	
	public GroupSmsSendInputRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}

	public final void setListener(final OnToggleListener listener) {

		this.listener = listener;

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		this.lastWidth = widthMeasureSpec;
		this.lastHeight = heightMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {

		// a height change of more than a quarter of the screen is taken as the soft keyboard opening or closing
		if (listener != null && w == oldw && oldw != 0 && oldh != 0) {
			// On a 1920-pixel screen the threshold is 480: shrinking from 1800 to 1100 marks the
			// keyboard as shown, while a 300-pixel change returns without notifying.
			if (h < oldh
					&& Math.abs(h - oldh) > screenHeight * 1 / 4) {
				keyboardShown = true;
			} else if (h > oldh
					&& Math.abs(h - oldh) > screenHeight * 1 / 4) {
				keyboardShown = false;
			} else {
				return;
			}
			listener.onToggle(keyboardShown);
			measure(lastWidth - w + getWidth(), lastHeight - h + getHeight());
		}

	}

}
