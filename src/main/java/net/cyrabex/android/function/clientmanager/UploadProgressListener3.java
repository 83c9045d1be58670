/*
 * Converts bytes written into a whole percentage of the task's contentLength and publishes it
 * through the task.
 */
package net.cyrabex.android.function.clientmanager;

import net.cyrabex.android.engine.ProgressListener;

final class UploadProgressListener3 implements ProgressListener {
    final ClientUploadTask task;

    UploadProgressListener3(ClientUploadTask task) {
        this.task = task;
    }

    @Override
    public final void onProgress(long bytesRead) {
        Integer[] values = new Integer[1];
        // Float division and then a cast drops the fraction: 512 of 2048 bytes gives 25, and 1023
        // of 2048 gives 49.
        values[0] = Integer.valueOf((int) ((((float) bytesRead) / ((float) this.task.contentLength)) * 100.0f));
        this.task.updateProgress(values);
    }
}
