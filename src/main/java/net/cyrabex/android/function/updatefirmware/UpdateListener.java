/*
 * Receives card-reader update callbacks and copies them onto the upgrade screen. Progress updates
 * the label, bar and shared progress field, state changes post message 2, and completion posts
 * message 3.
 */
package net.cyrabex.android.function.updatefirmware;

import gardazo.voicemodem.PosListener;

import net.cyrabex.android.util.QfLog;

final class UpdateListener extends PosListener {

  final UpdateFirmwareActivity activity;

  UpdateListener(UpdateFirmwareActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onUpdateProgressChange(String progressText) {

    QfLog.logError("当前进度为： " + progressText);

    activity.percentText.setText(progressText);
    // The text must start with a number followed by "%". For "37 %" the part before "%" trims to
    // "37", which gives 37.
    activity.progress = Integer.valueOf(progressText.substring(0, progressText.indexOf("%")).trim());
    activity.progressBar.setProgress(activity.progress);
  }

  @Override
  public final void onUpdateStateChange(String state) {
    activity.uiHandler.sendEmptyMessage(2);
    activity.statusText.setText(state);
  }

  @Override
  public final void onUpdateCompleted() {
    activity.uiHandler.sendEmptyMessage(3);
  }
}
