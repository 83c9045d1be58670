/*
 * Builds an intent aimed at GroupSmsSendActivity_ and launches it from the given context.
 * setContacts returns the builder so calls chain, and it must run before start for the contacts
 * extra to be included.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.content.Context;
import android.content.Intent;

import com.cyrabex.android.model.member.ContactItem;

import java.io.Serializable;
import java.util.List;

public final class GroupSmsSendIntentBuilder {

    private Context context;
    private final Intent intent;
    
    public GroupSmsSendIntentBuilder(Context context) {
        this.context = context;
        this.intent = new Intent(context, GroupSmsSendActivity_.class);
	}
	
	public final GroupSmsSendIntentBuilder setContacts(List<ContactItem> contacts) {
	    
	    // The list is cast to Serializable, so its runtime class must be serializable or this cast
	    // throws ClassCastException; the receiver reads it back under the key contacts.
	    intent.putExtra("contacts", (Serializable) contacts);
	    return this;
	    
	}
	
	public final void start() {
	    
	    context.startActivity(intent);
	    
	}
		
}
