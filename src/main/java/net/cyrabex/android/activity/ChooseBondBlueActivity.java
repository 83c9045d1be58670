/*
 * Searches for Bluetooth devices and bonds with the card reader whose name ends with the id of the
 * single registered QPOS terminal. onCreate reduces BaseApplication.terminalIds to the QPOS ids,
 * gets the default adapter and starts ChooseBondBlueEnableThread. registerBondReceiver subscribes
 * ChooseBondBlueReceiver to discovery and bond broadcasts, and onDeviceFound decides what to do
 * with a found device. A device that is already bonded sets readerType to 2, passes its address to
 * the card reader and opens UpdateKeyActivity; otherwise pairDevice or bondDevice starts bonding,
 * depending on autoPair. onDestroy cancels discovery and unregisters the receiver.
 */
package net.cyrabex.android.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.BluetoothPairing;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Toaster;

public class ChooseBondBlueActivity extends BaseActivity {

    ListView deviceList;
    LinearLayout bottomLayout;
    private FrameLayout searchLayout;
    ProgressBar progressBar;

    ChooseBondBlueReceiver receiver;
    BluetoothAdapter bluetoothAdapter = null;

    ChooseBondBlueAdapter deviceAdapter;
    ArrayList<String> deviceNames;
    HashMap<String, BluetoothDevice> deviceMap;

    /**
     * Name of the device that onDeviceFound started bonding, set together with bondState.
     */
    String deviceName;
    /**
     * Becomes 1 once bonding has started for a matching device, so later FOUND broadcasts for it
     * don't start a second bond.
     */
    int bondState;
    boolean destroyed = false;
    /**
     * Comma-terminated list of QPOS ids built in onCreate, for example "ABCDEFGH0002,";
     * onDeviceFound searches it for device name suffixes with indexOf.
     */
    String qposTerminalIds;
    /**
     * 0 means no QPOS terminal, 1 exactly one and 2 more than one; onDeviceFound matches devices
     * only when it is 1.
     */
    int qposCount;

    boolean isFirst;
    /**
     * Starts true; disableAutoPair clears it, after which onDeviceFound uses bondDevice instead of
     * pairDevice.
     */
    boolean autoPair = true;

    @SuppressLint("HandlerLeak")
    Handler handler = new ChooseBondBlueHandler(ChooseBondBlueActivity.this);

    /**
     * Pairs a found device whose name ends with the id of the single registered QPOS terminal,
     * or opens the key update screen when it is already bonded.
     */
    static void onDeviceFound(ChooseBondBlueActivity activity, BluetoothDevice device) {
        String name = device.getName();
        String address = device.getAddress();
        String suffix = null;
        // Only names longer than 8 characters give a suffix: "QPOS12345678" yields "12345678",
        // while a name of exactly 8 characters yields none and the device is ignored.
        if (name != null && name.length() > 8) {
            suffix = name.substring(name.length() - 8);
            QfLog.logError("device:" + suffix);
        }
        // All four conditions must hold; with two or more QPOS terminals qposCount is 2 and no
        // device is ever matched.
        if (activity.qposTerminalIds != null && suffix != null && activity.qposCount == 1
                && activity.qposTerminalIds.indexOf(suffix) != -1) {
            activity.progressBar.setVisibility(View.GONE);
            // An unbonded device starts bonding only once, while an already bonded one skips
            // pairing and goes straight to key update.
            if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                if (activity.bondState != 1) {
                    activity.deviceName = name;
                    activity.bondState = 1;
                    activity.deviceAdapter.notifyDataSetChanged();
                    if (activity.autoPair) {
                        // pairDevice sets the fixed PIN "1234" through BluetoothPairing before it
                        // starts the bond.
                        activity.pairDevice(address, "1234");
                    } else {
                        activity.bondDevice(address);
                    }
                }
            } else {
                BaseApplication.readerType = 2;
                BaseApplication.cardReader.setDeviceAddress(address);
                Intent intent = new Intent(activity, UpdateKeyActivity.class);
                intent.putExtra("isFirst", activity.isFirst);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * An earlier receiver is unregistered first, so at most one stays registered. The action
     * strings are the platform values for device found, bond state changed, discovery finished
     * and, only when withPairingRequest is true, pairing request.
     */
    static void registerBondReceiver(ChooseBondBlueActivity activity, boolean withPairingRequest) {
        if (activity.receiver != null) {
            activity.unregisterReceiver(activity.receiver);
        }
        activity.receiver = new ChooseBondBlueReceiver(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.device.action.FOUND");
        filter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
        if (withPairingRequest) {
            filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
        }
        activity.registerReceiver(activity.receiver, filter);
    }

    /**
     * Chars 8 to 11 of the id decide: "0002" counts as QPOS, while "0001" or any other value does
     * not. An id shorter than 12 chars throws in substring and counts as not QPOS; for example,
     * "ABCDEFGH0002XX" is QPOS.
     */
    private static boolean isQposTerminal(String terminalId){
        try {
            String feature = terminalId.substring(8, 12);
            if (feature.equals("0001")) {
                return false;
            }
            else if (feature.equals("0002")) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
    /**
     * Returns true when bonding was started, or when the device was already bonded and
     * UpdateKeyActivity was opened; returns false when a BluetoothPairing call threw.
     */
    final boolean pairDevice(String address, String pin) {
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);

        if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
            try {
                BluetoothPairing.setPin(device.getClass(), device, pin);
                BluetoothPairing.createBond(device.getClass(), device);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            BaseApplication.readerType = 2;
            BaseApplication.cardReader.setDeviceAddress(address);
            Intent intent = new Intent(this, UpdateKeyActivity.class);
            intent.putExtra("isFirst", isFirst);
            this.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Unlike pairDevice it sets no PIN, and it starts bonding only from BOND_NONE; a device
     * already in BOND_BONDING is left as it is.
     */
    final void bondDevice(final String address) {
        QfLog.logError("address:" + address);
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        try {
            if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                // createBond is called by reflection, and any failure is only printed, so the
                // caller gets no signal.
                Method method = BluetoothDevice.class.getMethod("createBond");
                method.invoke(device);
            } else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                BaseApplication.readerType = 2;
                BaseApplication.cardReader.setDeviceAddress(address);
                Intent intent = new Intent(this, UpdateKeyActivity.class);
                intent.putExtra("isFirst", isFirst);
                this.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void startDiscovery(ChooseBondBlueActivity activity) {
        // Cancelling a running scan first makes each call begin a fresh discovery.
        if (activity.bluetoothAdapter != null && activity.bluetoothAdapter.isDiscovering()) {
            activity.bluetoothAdapter.cancelDiscovery();
        }
        activity.bluetoothAdapter.startDiscovery();
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    static boolean disableAutoPair(ChooseBondBlueActivity activity) {
        activity.autoPair = false;
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.choose_bond_blue);
        // Added to the application's activity list here and removed again in onDestroy.
        BaseApplication.instance.activities.add(this);
        this.progressBar = (ProgressBar) this.findViewById(R.id.pb);
        this.searchLayout = (FrameLayout) this.findViewById(R.id.searchLayout);
        this.searchLayout.setOnClickListener(new ChooseBondBlueScanClickListener(this));

        this.bottomLayout = (LinearLayout) this.findViewById(R.id.bottom_layout_wight);
        this.qposTerminalIds = "";
        // This local counter shadows the field, which is written only after the loop and only when
        // at least one id matched, so zero matches leave the field at its default of 0.
        int qposCount = 0;
        // Example: ["ABCDEFGH0002","ABCDEFGH0001"] loses its brackets, is split on commas and
        // loses its quotes; only the first id passes isQposTerminal, giving qposTerminalIds
        // "ABCDEFGH0002," and qposCount 1. The literal "null" and the empty string are treated as
        // no terminals.
        if (BaseApplication.terminalIds != null && !BaseApplication.terminalIds.equals("null")
                && !BaseApplication.terminalIds.equals("")) {
            String qposTerminalIds = BaseApplication.terminalIds;
            qposTerminalIds = qposTerminalIds.replace("[", "").replace("]", "");
            String[] terminals = qposTerminalIds.split(",");
            for (int i = 0; i < terminals.length; i++) {
                String terminal = terminals[i].replace("\"", "");
                if (isQposTerminal(terminal)) {
                    qposCount++;
                    this.qposTerminalIds = this.qposTerminalIds + terminal + ",";
                }
            }
            if (qposCount == 1) {
                this.qposCount = 1;
            } else if (qposCount > 1) {
                this.qposCount = 2;
            }
        }
        QfLog.logError("qpos2TerminalIds:" + this.qposTerminalIds);
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // When there is no adapter, finish is called but the rest of onCreate still runs.
        if (this.bluetoothAdapter == null) {
            Toaster.showShortToast(this, getString(R.string.not_support_bluetooth));
            this.finish();
        } else {
            new ChooseBondBlueEnableThread(this).start();
        }

        this.deviceList = (ListView) this.findViewById(R.id.choose_bond_device_list);
        this.deviceList.setOnItemClickListener(new ChooseBondBlueDeviceClickListener(this));

        this.deviceAdapter = new ChooseBondBlueAdapter(this);
        this.deviceList.setAdapter(this.deviceAdapter);

        // Passed on as "isFirst" to every UpdateKeyActivity this screen starts.
        this.isFirst = this.getIntent().getBooleanExtra("isFirst", false);

        this.findViewById(R.id.left_btn).setOnClickListener(new ChooseBondBlueCloseListener(this));
        this.findViewById(R.id.settings_menu).setOnClickListener(new ChooseBondBlueSettingsListener(this));
    }

    @Override
    protected void onDestroy() {
        this.destroyed = true;
        super.onDestroy();
        BaseApplication.instance.activities.remove(this);
        // Discovery runs on the adapter, not in the activity, so it is stopped here or it would go
        // on after the screen closes.
        if ((this.bluetoothAdapter != null) && (this.bluetoothAdapter.isDiscovering())) {
            this.bluetoothAdapter.cancelDiscovery();
            this.progressBar.setVisibility(View.GONE);
        }
        // receiver is set only by registerBondReceiver, so unregistering is skipped if that never
        // ran.
        if (this.receiver != null) {
            this.unregisterReceiver(this.receiver);
        }
    }
}
