/*
 * Dialog click handler that ends SearchActivity with finish, with no check of the pressed button
 * or of any activity state.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class SearchExitListener
    implements android.content.DialogInterface.OnClickListener
{

    final SearchActivity activity;

    SearchExitListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
