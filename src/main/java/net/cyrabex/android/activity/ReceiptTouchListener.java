package net.cyrabex.android.activity;

import android.view.MotionEvent;
import android.view.View;

final class ReceiptTouchListener implements View.OnTouchListener {

	private final ReceiptActivity activity;

	ReceiptTouchListener(ReceiptActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.hideCover();
			// Stays true between ACTION_DOWN and ACTION_UP or ACTION_CANCEL. ReceiptRefreshTask keeps refreshing
			// the display while it is true.
			activity.reversalPending = true;
			ReceiptActivity.vibrate(activity);
			ReceiptActivity.startReceiptWorker(activity);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			activity.reversalPending = false;
			break;
		}	
		
		return false;
	}
}
