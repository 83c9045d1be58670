/*
 * Turns byte counts from the multipart upload into a whole percentage of the task's contentLength
 * and publishes it through the task.
 */
package net.cyrabex.android.function.clientmanager;

import net.cyrabex.android.engine.ProgressListener;

/**
 * progress listener
 * 
 * 
 */
final class UploadProgressListener implements ProgressListener {

    final UploadTask task;

    UploadProgressListener(UploadTask task) {
        this.task = task;
    }

    @Override
    public final void onProgress(long bytesRead) {
        // For example, 2560 of 10240 bytes gives 25.0, sent as 25. A zero contentLength gives
        // infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
        float progress = (((float) bytesRead / task.contentLength) * 100);
        task.updateProgress((int) progress);
    }
}
