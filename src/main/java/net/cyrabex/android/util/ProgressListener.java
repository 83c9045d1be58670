/*
 * Receives download progress as a total and a running count, plus a final status code.
 */
package net.cyrabex.android.util;

public interface ProgressListener {
    
    public void onProgress(int total, int count);
    
    public void onStatus(int status);
}
