/*
 * Turns each transferred byte count it receives into a percentage of task.contentLength and
 * publishes it through the task; 512 of 2048 bytes gives 25.
 */
package net.cyrabex.android.function.account.activity;

import net.cyrabex.android.engine.ProgressListener;

final class UploadProgressNotifier
  implements ProgressListener
{
  final UploadImageTask task;

  UploadProgressNotifier(UploadImageTask task)
  {
    this.task = task;
  }

  @Override
  public final void onProgress(long transferred)
  {
    task.reportProgress(new Integer[] { Integer.valueOf((int)(100.0F * ((float)transferred / (float)task.contentLength))) });
  }
}
