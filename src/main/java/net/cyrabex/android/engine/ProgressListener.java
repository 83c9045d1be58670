/*
 * Callback that receives the running total of bytes written during an upload, not the size of each
 * chunk.
 */
package net.cyrabex.android.engine;

/**
 * 上传进度：已写出的字节数。
 */
public interface ProgressListener {
    void onProgress(long bytesWritten);
}
