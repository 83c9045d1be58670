/*
 * Click listener that forwards each click to the owner's onBirthdaySettingClick; the wrapper
 * attaches it to the birthday_setting view, so that entry opens reminder settings.
 */
package com.cyrabex.android.ui.function.clientmanager.customview;

import android.view.View;

final class AddMemberClickListener implements View.OnClickListener {
    final ClientManagerActionViewWrapper owner;

    AddMemberClickListener(ClientManagerActionViewWrapper owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.onBirthdaySettingClick();
    }
}
