/*
 * Turns a Bluetooth ACL disconnect during a firmware update into the failure path. UpdateHandler
 * registers it on the first state change, and while the upgrade screen is alive a disconnect posts
 * message 4, which opens the failed-result screen.
 */
package net.cyrabex.android.function.updatefirmware;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.cyrabex.android.util.QfLog;

final class AclDisconnectReceiver extends BroadcastReceiver {

  final UpdateFirmwareActivity activity;

  AclDisconnectReceiver(UpdateFirmwareActivity activity) {
    this.activity = activity;
  }

  public final void onReceive(Context context, Intent intent) {
    // 界面未销毁时才处理
    if (!activity.destroyed) {
      if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {

        QfLog.logError("开启的蓝牙连接监控广播中，接收到蓝牙断开消息，跳转到失败页面");
        activity.uiHandler.sendEmptyMessage(4);
      }
    }
  }
}
