/*
 * Click listener that the wrapper attaches to the birthday view; each click calls the owner's
 * onBirthdayClick, which opens the birthday reminder screen.
 */
package com.cyrabex.android.ui.function.clientmanager.customview;

import android.view.View;

final class BirthdayClickListener implements View.OnClickListener {
    final ClientManagerActionViewWrapper owner;

    BirthdayClickListener(ClientManagerActionViewWrapper owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.onBirthdayClick();
    }
}
