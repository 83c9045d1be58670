package net.cyrabex.android.activity;

import android.view.View;

final class MoreSetCloseListener implements View.OnClickListener {
    final MoreSetActivity activity;

    MoreSetCloseListener(MoreSetActivity moresetactivity) {
        activity = moresetactivity;
    }

    @Override
    public final void onClick(View view) {
        // Closes the settings screen; nothing is saved here.
        activity.finish();
    }
}
