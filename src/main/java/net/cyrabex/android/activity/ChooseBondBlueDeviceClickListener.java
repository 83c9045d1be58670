/*
 * Handles a tap on a device row in ChooseBondBlueActivity. A bonded device is saved as the reader
 * address and UpdateKeyActivity is opened. An unbonded device has its row marked as bonding, a
 * BOND_DEVICE analytics event logged, and a bond started through pairDevice or bondDevice
 * depending on autoPair. The bond result later arrives through ChooseBondBlueReceiver.
 */
package net.cyrabex.android.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.Utils;

final class ChooseBondBlueDeviceClickListener implements
        AdapterView.OnItemClickListener {

    final ChooseBondBlueActivity activity;

    ChooseBondBlueDeviceClickListener(ChooseBondBlueActivity parent) {
        activity = parent;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent,
                                  View view, int position, long id) {

        activity.progressBar.setVisibility(View.GONE);

        String devName = activity.deviceNames.get(position);
        // Devices are looked up by display name, so two devices sharing a name resolve to
        // whichever the receiver stored last; a name missing from deviceMap ends the click.
        BluetoothDevice dev = activity.deviceMap
                .get(devName);

        if (dev == null) {
            return;
        }
        if (dev.getBondState() == BluetoothDevice.BOND_BONDED) {
            // 设备已经绑定，直接读取秘钥
            BaseApplication.readerType = 2;
            BaseApplication.dataEngine.saveDeviceAddress(dev.getAddress());
            Intent intent = new Intent(activity,
                    UpdateKeyActivity.class);
            intent.putExtra("isFirst", activity.isFirst);
            activity.startActivity(intent);
        } else {
            // 设备没有绑定，则开始绑定
            if (activity.bondState != 1) {
                activity.deviceName = devName;
                activity.bondState = 1;
                activity.deviceAdapter.notifyDataSetChanged();
                // 埋点分析
                HashMap<String, String> bondLog = new HashMap<String, String>();
                bondLog.put("userid", BaseApplication.instance.userSession.getUserId());
                bondLog.put("datetime", Utils.getServerDateMinute());
                bondLog.put("qpos", devName);
                bondLog.put("phonemodel", BaseApplication.dataEngine.getPhoneModel());
                AnalyticsHelper.onEvent(activity,
                        "BOND_DEVICE", bondLog);
                // 开始绑定了
                String mac = dev.getAddress();

                // 进行配对
                if (activity.autoPair) {
                    activity.pairDevice(mac, "1234");
                } else {
                    // 进行绑定
                    activity.bondDevice(mac);
                }
            }
        }
    }

}
