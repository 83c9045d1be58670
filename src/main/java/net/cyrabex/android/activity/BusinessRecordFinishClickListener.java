/*
 * Finishes the business record activity on click, the same action as the business record close
 * listener.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class BusinessRecordFinishClickListener implements View.OnClickListener {

	final BusinessRecordActivity activity;
	
	BusinessRecordFinishClickListener(final BusinessRecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View view) {
		this.activity.finish();
	}
	
}
