/*
 * Tracks whether the soft keyboard appears to be shown by watching this layout's bottom edge
 * across layout passes. The first layout records the bottom as the base height, and later passes
 * only ever raise it. A bottom below the base marks the keyboard as shown. A bottom back at the
 * base marks it hidden again. For example, bottoms of 1800, then 1000, then 1800 give hidden,
 * shown, hidden.
 */
package net.cyrabex.android.object;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyrabex.android.ui.function.clientmanager.customview.OnToggleListener;

public class KeyboardLayout extends LinearLayout {

    private boolean initialized;
    private int baseHeight;
    private boolean keyboardShown;
    private OnToggleListener listener;


    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
       
        super.onLayout(changed, left, top, right, bottom);
        if (!this.initialized) {
            this.initialized = true;
            // The first layout pass sets the reference height, so the view must first be laid out
            // with the keyboard closed for detection to be correct.
            this.baseHeight = bottom;
            if (listener != null) {
                OnToggleListener current = listener;
            }
        } else {
            // The base only grows, so it tracks the tallest layout seen so far.
            this.baseHeight = this.baseHeight < bottom ? bottom : baseHeight;
        }

        if (this.initialized && this.baseHeight > bottom) {
            this.keyboardShown = true;
            if (listener != null) {
                OnToggleListener current = listener;
            }
        }
        // The shown state clears only when the bottom exactly equals the base again; a bottom
        // between the two keeps it shown.
        if (this.initialized && this.keyboardShown && this.baseHeight == bottom) {
            this.keyboardShown = false;
            if (listener != null) {
                OnToggleListener current = listener;
            }
        }

    }

}
