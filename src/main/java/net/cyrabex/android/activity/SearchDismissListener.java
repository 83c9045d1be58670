package net.cyrabex.android.activity;

import android.content.DialogInterface;

/**
 * Dialog button that ends the search screen instead of only closing the dialog.
 */
final class SearchDismissListener
    implements android.content.DialogInterface.OnClickListener
{

    final SearchActivity activity;

    SearchDismissListener(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.finish();
    }
}
