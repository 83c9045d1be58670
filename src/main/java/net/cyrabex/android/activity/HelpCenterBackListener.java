package net.cyrabex.android.activity;

import android.view.View;

final class HelpCenterBackListener implements View.OnClickListener {
    final HelpCenterActivity activity;

    HelpCenterBackListener(HelpCenterActivity helpcenteractivity) {
        activity = helpcenteractivity;
    }

    @Override
    public final void onClick(View view) {
        // Ends the help center screen; it does not step back through web history.
        activity.finish();
    }
}
