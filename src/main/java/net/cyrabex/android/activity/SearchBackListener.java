package net.cyrabex.android.activity;

import android.content.DialogInterface;

/**
 * Dialog button that leaves the search screen by finishing it.
 */
final class SearchBackListener
    implements android.content.DialogInterface.OnClickListener
{

    final SearchActivity activity;

    SearchBackListener(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.finish();
    }
}
