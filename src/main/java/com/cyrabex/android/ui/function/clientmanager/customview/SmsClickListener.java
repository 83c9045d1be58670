/*
 * Click listener attached to the sms menu entry; each click runs the owner's onSmsClick, which
 * opens SMS management.
 */
package com.cyrabex.android.ui.function.clientmanager.customview;

import android.view.View;

final class SmsClickListener implements View.OnClickListener {
    final ClientManagerActionViewWrapper owner;

    SmsClickListener(ClientManagerActionViewWrapper owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.onSmsClick();
    }
}
