/*
 * Must run off the UI thread because it sleeps one second. If interrupted it restores the
 * interrupt flag and still finishes the activity through runOnUiThread.
 */
package net.cyrabex.android.member;

/**
 * 短信交给系统发送后，稍等片刻关闭发送页面。
 */
final class CompletionRunnable implements Runnable {
	private final MemberSendMsgActivity activity;

	CompletionRunnable(MemberSendMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		});
	}
}
