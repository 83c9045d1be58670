/*
 * Click handler for a row's detail view. It asks the adapter's activity to show dialog 0,
 * whichever row was tapped.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {
    public final void onClick(View v) {
        adapter.activity.showDialog(0);
    }

    final QingSuanListAdapter2 adapter;

    ShowDialogClickListener(QingSuanListAdapter2 adapter2) {
        super();
        this.adapter = adapter2;
    }
}
