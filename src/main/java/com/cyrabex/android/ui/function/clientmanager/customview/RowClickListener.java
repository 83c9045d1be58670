/*
 * Click listener that the wrapper attaches to row_layout; each click runs the owner's onRowClick,
 * which acts according to the bound mode.
 */
package com.cyrabex.android.ui.function.clientmanager.customview;

import android.view.View;

final class RowClickListener implements View.OnClickListener {
    final ClientContactItemViewWrapper owner;

    RowClickListener(ClientContactItemViewWrapper owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.onRowClick();
    }
}
