/*
 * Forwards a click on one grid cell to the main activity's onGridItemClick, together with the
 * GridInfo and ImageView bound to that cell when the listener was built.
 */
package net.cyrabex.android.activity;

import android.view.View;
import android.widget.ImageView;

import net.cyrabex.android.beans.GridInfo;

/**
 * <p>Title: AppMainGridClickListener </p>
 *
 * <p>Description: 功能列表点击 </p>
 *
 */
final class AppMainGridClickListener implements View.OnClickListener {

    private AppMainActivity activity;

    /**
     * Both are fixed at construction and never reassigned, so each cell needs its own listener
     * instance.
     */
    private GridInfo info;
    private ImageView imageView;

    AppMainGridClickListener(AppMainActivity activity,
                             GridInfo info, ImageView imageView) {
        this.activity = activity;
        this.info = info;
        this.imageView = imageView;
    }

    @Override
    public final void onClick(View v) {
        activity.onGridItemClick(info, imageView);
    }
}
