/*
 * Closes the TrsResultActivity it was built with by calling finish when the bound view is clicked.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class TrsResultCloseClickListener implements android.view.View.OnClickListener
{
    final TrsResultActivity activity;

    TrsResultCloseClickListener(TrsResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
