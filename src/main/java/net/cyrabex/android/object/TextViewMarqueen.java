/*
 * TextView that always reports itself as focused, which lets a marquee-ellipsized line keep
 * scrolling without real focus. Focus-loss and window-focus-loss callbacks are passed to the
 * superclass only when they signal gaining focus, so losing focus never stops the effect.
 */
package net.cyrabex.android.object;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewMarqueen extends TextView {

    public TextViewMarqueen(Context context, AttributeSet attrs) {
        // Passing the theme's textViewStyle keeps the standard TextView styling for views inflated
        // from XML.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextViewMarqueen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect) {
        // Loss of focus is dropped here, so the superclass never sees the view as unfocused.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        if (focused) {
            super.onWindowFocusChanged(focused);
        }
    }
}
