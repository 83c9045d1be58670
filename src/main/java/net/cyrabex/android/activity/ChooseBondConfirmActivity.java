/*
 * Screen for retrying a bond with one Bluetooth device, whose address arrives in the "address"
 * extra. onCreate gets the default adapter, finishes when there is none and otherwise starts
 * ChooseBondConfirmEnableThread, then hands the address to the retry button's listener. bondDevice
 * starts bonding by reflection only for an unbonded device and only logs one that is already
 * bonded.
 */
package net.cyrabex.android.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.util.QfLog;

public class ChooseBondConfirmActivity extends BaseActivity {

    /**
     * Unregistered in onDestroy if it has been set.
     */
    ChooseBondConfirmReceiver receiver;
    BluetoothAdapter bluetoothAdapter = null;
    boolean destroyed = false;

    Handler handler = new ChooseBondConfirmHandler(ChooseBondConfirmActivity.this);

    /**
     * Only BOND_NONE starts createBond, BOND_BONDING does nothing, and exceptions are only
     * printed, so callers get no result.
     */
    static void bondDevice(ChooseBondConfirmActivity activity, String address) {
        QfLog.logError("address:" + address);
        BluetoothDevice device = activity.bluetoothAdapter.getRemoteDevice(address);
        try {
            if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                BluetoothDevice.class.getMethod("createBond").invoke(device);
            } else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                QfLog.logError("已经绑定");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.choose_bond_confirm);
        this.findViewById(R.id.left_btn).setOnClickListener(new ChooseBondConfirmCloseListener(this));
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (this.bluetoothAdapter == null) {
            QfLog.logError("没有蓝牙功能");
            this.finish();
        } else {
            new ChooseBondConfirmEnableThread(this).start();
        }
        // A missing extra yields null, which is passed to ChooseBondConfirmRetryListener
        // unchanged.
        String address = this.getIntent().getStringExtra("address");
        this.findViewById(R.id.btn_retry).setOnClickListener(new ChooseBondConfirmRetryListener(this, address));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.destroyed = true;
        if (this.receiver != null) {
            this.unregisterReceiver(this.receiver);
        }
    }
}
