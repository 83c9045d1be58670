/*
 * Finishes the forum activity on click, the same action as the forum close listener.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class BBSFinishClickListener implements View.OnClickListener {

	final BBSActivity activity;
	
	BBSFinishClickListener(final BBSActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View view) {
		this.activity.finish();
	}
	
}
