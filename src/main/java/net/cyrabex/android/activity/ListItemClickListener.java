/*
 * Row click handler. It reads the row's QingSuanViewHolder from the view's tag and asks the
 * activity's adapter to mark that holder's position as the selected row.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class ListItemClickListener implements View.OnClickListener{
    public final void onClick(View view) {
        // The tag is set by QingSuanListAdapter2.getView, so the cast holds only for rows that
        // adapter built.
        QingSuanViewHolder qingsuanviewholder = (QingSuanViewHolder)view.getTag();
        adapter.activity.adapter.selectPosition(qingsuanviewholder.position);
    }

    final QingSuanListAdapter2 adapter;

    ListItemClickListener(QingSuanListAdapter2 adapter1) {
        super();
        this.adapter = adapter1;
    }
}
