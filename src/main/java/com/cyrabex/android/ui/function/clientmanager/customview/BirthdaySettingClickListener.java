/*
 * Click listener that forwards each click to the owner's onAddMemberClick; the wrapper attaches it
 * to the add_member view, so that entry opens the add-client screen.
 */
package com.cyrabex.android.ui.function.clientmanager.customview;

import android.view.View;

final class BirthdaySettingClickListener implements View.OnClickListener {
    final ClientManagerActionViewWrapper owner;

    BirthdaySettingClickListener(ClientManagerActionViewWrapper owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.onAddMemberClick();
    }
}
