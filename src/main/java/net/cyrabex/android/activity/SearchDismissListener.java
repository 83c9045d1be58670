/*
 * Closes SearchActivity when its dialog button is clicked; dialog and which are ignored, so it
 * behaves the same on any button.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class SearchDismissListener
    implements android.content.DialogInterface.OnClickListener
{

    final SearchActivity activity;

    SearchDismissListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
