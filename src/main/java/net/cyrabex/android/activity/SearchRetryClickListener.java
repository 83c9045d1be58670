package net.cyrabex.android.activity;

import android.content.DialogInterface;

/**
 * Dialog button that stops the reader wait through startQueryThread, which then closes the screen.
 */
final class SearchRetryClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final SearchActivity activity;

    SearchRetryClickListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        SearchActivity.startQueryThread(activity);
    }
}
