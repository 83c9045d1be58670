/*
 * Caches one client row's views, stored as the row's tag, so recycled rows are refilled without
 * repeated findViewById calls.
 */
package net.cyrabex.android.function.clientmanager;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ClientListViewHolder {
    final ClientListAdapter adapter;
    LinearLayout badgeLayout;
    TextView badgeText;
    ImageView icon;
    TextView subtitle;
    TextView title;

    ClientListViewHolder(ClientListAdapter adapter)
    {
        this.adapter = adapter;
    }
}
