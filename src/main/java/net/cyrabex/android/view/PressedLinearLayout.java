/*
 * A LinearLayout whose setPressed has an empty body. Because the superclass call is skipped, press
 * changes never update its pressed flag or drawable state and are never passed on to its children.
 */
package net.cyrabex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PressedLinearLayout extends LinearLayout{

	public PressedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PressedLinearLayout(Context context) {
		super(context);
	}

	// Ignores pressed state changes
	@Override
    public void setPressed(boolean pressed) {
        
    }


}
