/*
 * Dialog button handler with an empty body: a click changes nothing in SearchActivity and leaves
 * any dismissal to the dialog itself.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class SearchNoopClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final SearchActivity activity;

    SearchNoopClickListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
