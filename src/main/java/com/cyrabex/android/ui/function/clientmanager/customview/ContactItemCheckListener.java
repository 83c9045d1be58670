/*
 * Forwards each checked-state change of a contact row's check box to the row's onContactChecked.
 * This means both user taps and setChecked calls that change the state update the row's status
 * text and its contact.
 */
package com.cyrabex.android.ui.function.clientmanager.customview;

import android.widget.CompoundButton;

final class ContactItemCheckListener implements CompoundButton.OnCheckedChangeListener {

    final GroupSmsSendContactItemImpl contactItem;
    
    ContactItemCheckListener(final GroupSmsSendContactItemImpl contactItem) {
        
        this.contactItem = contactItem;
        
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {

        this.contactItem.onContactChecked(isChecked);
        
    }
    
}
