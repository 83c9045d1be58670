/*
 * Reports each checkbox change to the owner's presenter with the bound ContactItem; changes made
 * before bind sets a presenter are ignored.
 */
package com.cyrabex.android.ui.function.clientmanager.customview;

import android.widget.CompoundButton;

final class MemberCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ClientMemberItemViewWrapper owner;

    MemberCheckChangeListener(ClientMemberItemViewWrapper owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (owner.presenter != null) {
            owner.presenter.onContactChecked(owner.member, checked);
        }
    }
}
