package net.cyrabex.android.activity;

import android.content.DialogInterface;

/**
 * Dialog button that stops the reader wait through startQueryThread, which then closes the screen.
 */
final class SearchRetryClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final SearchActivity activity;

    SearchRetryClickListener(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        SearchActivity.startQueryThread(activity);
    }
}
