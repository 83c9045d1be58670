/*
 * LinearLayout whose setPressed does nothing, so press state is never set on it. Through it, press
 * state never reaches its children either.
 */
package net.cyrabex.android.object;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PressedLinearLayout extends LinearLayout {

    public PressedLinearLayout(Context context) {
        super(context);
    }

    public PressedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
    }
}
