/*
 * Finishes the forum activity when the bound view is clicked, closing the screen.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class BBSCloseClickListener implements View.OnClickListener {
	
	final BBSActivity activity;
	
	BBSCloseClickListener(final BBSActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View view) {
		this.activity.finish();
	}
	
}
