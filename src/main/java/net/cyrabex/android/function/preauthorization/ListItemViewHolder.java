/*
 * Caches the four text views of one list row so getView can reuse them from the row's tag.
 */
package net.cyrabex.android.function.preauthorization;

import android.widget.TextView;

final class ListItemViewHolder {
    private final PreAuthorizationAdapter owner;
    TextView amountView;
    TextView cardView;
    TextView timeView;
    TextView statusView;

    ListItemViewHolder(PreAuthorizationAdapter owner) {
        this.owner = owner;
    }
}
