/*
 * Finishes the CPS activity on click, the same action as the CPS close listener.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class CPSFinishClickListener implements View.OnClickListener {
	
	final CPSActivity activity;
	
	CPSFinishClickListener(final CPSActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View view) {
		this.activity.finish();
	}
	
}
