package net.cyrabex.android.function.clientmanager;

import net.cyrabex.android.engine.ProgressListener;

final class UploadProgressListener2 implements ProgressListener {

	private final ClientEditUploadTask task;
	
	UploadProgressListener2(ClientEditUploadTask paramClientEditUploadTask) {
		task = paramClientEditUploadTask;
	}
	
	@Override
	public void onProgress(long paramLong) {
		Integer[] arrayOfInteger = new Integer[1];
		// Bytes sent over contentLength, as a percentage. For example, 2560 of 10240 bytes gives
		// 25.
		arrayOfInteger[0] = Integer
				.valueOf((int) (100.0F * ((float) paramLong / (float) task.contentLength)));
		task.reportProgress(arrayOfInteger);
	}
}
