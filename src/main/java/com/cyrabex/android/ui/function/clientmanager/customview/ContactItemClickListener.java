/*
 * Makes a click anywhere on a contact row toggle the row's check box, which in turn fires the
 * check listener. Nothing happens if the check box was not found in the layout.
 */
package com.cyrabex.android.ui.function.clientmanager.customview;

import android.view.View;

final class ContactItemClickListener implements View.OnClickListener {

    final GroupSmsSendContactItemImpl contactItem;
    
    ContactItemClickListener(final GroupSmsSendContactItemImpl contactItem) {
        
        this.contactItem = contactItem;
        
    }
    
    @Override
    public final void onClick(View v) {
        
        if (this.contactItem.checkBox != null) {
            this.contactItem.checkBox.setChecked(!contactItem.checkBox.isChecked());
        }

    }

}
