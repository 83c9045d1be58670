/*
 * Callback that receives the new checked state when something is toggled.
 */
package com.cyrabex.android.ui.function.clientmanager.customview;

public interface OnToggleListener {
    void onToggle(boolean checked);
}
