/*
 * Main-thread dispatcher for UpdateFirmwareActivity. Background work posts numbered messages, and
 * each case turns one into a view change, a receiver registration, a dialog or a jump to the
 * result screen. Message 1 also starts the stall watchdog, and messages 3 and 4 finish the upgrade
 * screen after opening the result.
 */
package net.cyrabex.android.function.updatefirmware;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import net.cyrabex.android.R;
import net.cyrabex.android.util.QfLog;

final class UpdateHandler extends Handler {

  final UpdateFirmwareActivity activity;

  UpdateHandler(UpdateFirmwareActivity activity) {
    this.activity = activity;
  }

  public final void handleMessage(Message msg) {
    switch (msg.what) {

      case 1:
        // 更新开始，隐藏初始化的视图，显示更新过程视图
        activity.waitLayout.setVisibility(View.GONE);
        activity.stepLayout.setVisibility(View.VISIBLE);
        activity.statusText.setText(activity.getString(R.string.message_update_start));
        // The watchdog starts only when message 1 arrives, which UpdateTask posts after the
        // reader's update call has returned.
        new Thread(new HangCheckTask(this)).start();
        break;

      case 2:

        QfLog.logError("收到注册广播消息！");
        // onUpdateStateChange posts message 2 on every state change, so this null check keeps the
        // disconnect receiver from being registered more than once.
        if (activity.aclReceiver == null) {
          activity.aclReceiver = new AclDisconnectReceiver(activity);
          IntentFilter intentFilter = new IntentFilter();
          intentFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
          activity.registerReceiver(activity.aclReceiver, intentFilter);
        }
        break;

      case 3:

        // 界面未销毁时才跳转
        if (!activity.destroyed) {
          // 升级完毕，显示升级成功界面
          Intent intent = new Intent(activity, UpdateFirmwareResultActivity.class);
          intent.putExtra("termialID", activity.terminalId);
          intent.putExtra("isSuccess", true);
          activity.startActivity(intent);
          activity.finish();
        }
        break;

      case 4:

        if (!activity.destroyed) {
          // 升级完毕，显示升级失败界面
          Intent intent = new Intent(activity, UpdateFirmwareResultActivity.class);
          intent.putExtra("termialID", activity.terminalId);
          intent.putExtra("isSuccess", false);
          activity.startActivity(intent);
          activity.finish();
        }
        break;

      // 版本号识别失败和一些其他异常的处理
      case 5:
        // Messages 5 and 6 both show dialog id 3.
        activity.showDialog(3);
        break;

      case 6:
        activity.showDialog(3);
        break;

      // 刷卡器已经是最新版本
      case 8:

        activity.showDialog(8);
        break;

    }
  }
}
