/*
 * Dialog button handler that closes SearchActivity whichever button it is attached to, since the
 * which argument is not read.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class SearchBackListener
    implements android.content.DialogInterface.OnClickListener
{

    final SearchActivity activity;

    SearchBackListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
