/*
 * Finishes the CPS activity when the bound view is clicked, closing the screen.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class CPSCloseClickListener implements View.OnClickListener {
	
	final CPSActivity activity;
	
	CPSCloseClickListener(final CPSActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View view) {
		this.activity.finish();
	}
	
}
