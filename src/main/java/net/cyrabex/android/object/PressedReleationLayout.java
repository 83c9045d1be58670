/*
 * RelativeLayout whose setPressed does nothing, so neither it nor its children take on a pressed
 * state through it.
 */
package net.cyrabex.android.object;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PressedReleationLayout extends RelativeLayout {


    public PressedReleationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
    }
}
