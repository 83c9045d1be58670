package net.cyrabex.android.activity;

import android.content.DialogInterface;

/**
 * Dialog button that retries through access$1600 and keeps the screen open.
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
        SearchActivity.access$1600(activity);
    }
}
