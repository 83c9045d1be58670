/*
 * Converts byte counts from the multipart upload into whole percentages and hands them to the
 * task's progress reporting.
 */
package net.cyrabex.android.function.clientmanager;

import net.cyrabex.android.engine.ProgressListener;

final class UploadProgressListener2 implements ProgressListener {

	private final ClientEditUploadTask task;
	
	UploadProgressListener2(ClientEditUploadTask task) {
		this.task = task;
	}
	
	@Override
	public void onProgress(long bytesRead) {
		Integer[] values = new Integer[1];
		// For example, 512 of 2048 bytes gives 25; the cast to int truncates toward zero.
		values[0] = Integer
				.valueOf((int) (100.0F * ((float) bytesRead / (float) task.contentLength)));
		task.reportProgress(values);
	}
}
