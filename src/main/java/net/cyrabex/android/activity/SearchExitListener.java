package net.cyrabex.android.activity;

import android.content.DialogInterface;

/**
 * Closes the search screen when this dialog button is pressed.
 */
final class SearchExitListener
    implements android.content.DialogInterface.OnClickListener
{

    final SearchActivity activity;

    SearchExitListener(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.finish();
    }
}
