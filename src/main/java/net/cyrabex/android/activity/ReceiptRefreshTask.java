/*
 * Notifies the reversal handler once at start, then again repeatedly for as long as
 * reversalPending stays true.
 */
package net.cyrabex.android.activity;

final class ReceiptRefreshTask implements Runnable {

	private final ReceiptActivity activity;

	ReceiptRefreshTask(ReceiptActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		ReceiptActivity.notifyReversalHandler(activity);
		long biasMs = 500;
		// The first repeat waits over 600 ms: started at t=0, bias is 500 and a repeat fires once
		// now minus 500 exceeds 100. Later repeats come about every 100 ms.
		long bias = System.currentTimeMillis() + biasMs; 
		while (activity.reversalPending) {
			long realBias = System.currentTimeMillis() - bias; 
			if (realBias > 100) { 
				ReceiptActivity.notifyReversalHandler(activity);
				bias = System.currentTimeMillis();
			}
		}
	}
}
