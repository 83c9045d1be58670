/*
 * Long-click listener on row_layout that runs the owner's onRowLongClick and returns true,
 * consuming the press so no ordinary click follows.
 */
package com.cyrabex.android.ui.function.clientmanager.customview;

import android.view.View;

final class RowLongClickListener implements View.OnLongClickListener {
    final ClientContactItemViewWrapper owner;

    RowLongClickListener(ClientContactItemViewWrapper owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        owner.onRowLongClick();
        return true;
    }
}
