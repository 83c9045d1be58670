/*
 * On-screen back button that closes SearchActivity only when backAllowed is set; otherwise it
 * shows dialog 5 and the screen stays open.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class SearchBackButtonListener
    implements android.view.View.OnClickListener
{

    final SearchActivity activity;

    SearchBackButtonListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        if(activity.backAllowed)
            activity.finish();
        else
            activity.showDialog(5);
    }
}
