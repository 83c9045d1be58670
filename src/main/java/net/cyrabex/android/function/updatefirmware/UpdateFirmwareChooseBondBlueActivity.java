/*
 * Runs the Bluetooth search screen that finds and bonds a card reader before the upgrade. onCreate
 * wires the listeners and, when an adapter exists, starts a background runnable. BondDeviceHandler
 * drives the scans, and registerBondReceiver listens for discovery and bond broadcasts. The
 * pairing helpers either start bonding or, for a device that is already bonded, open
 * UpdateFirmwareActivity with the address and termialID extras. The scan collections, flags and
 * receiver are fields shared with the helper classes, which is why the static helpers take the
 * activity as their first argument.
 */
package net.cyrabex.android.function.updatefirmware;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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

import java.util.List;
import java.util.Map;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.BluetoothPairing;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Toaster;

/**
 * 蓝牙升级固件的搜索界面
 * */
public class UpdateFirmwareChooseBondBlueActivity extends BaseActivity {

	// 显示加载的进度条
	ProgressBar progressBar;

	// 扫描提示布局
	LinearLayout scanLayout;
	// 显示设备列表的适配器
	DeviceListAdapter deviceAdapter;
	String bondingDeviceName;
	// 设备集合
	Map<String, BluetoothDevice> devices;
	// 设备名称
	List<String> deviceNames;
	// 蓝牙搜索的监听类
	BluetoothEventReceiver bondReceiver;
	// 刷新按钮
	private FrameLayout refreshButton;

	// 设备显示界面
	ListView deviceList;
	// 搜索和配对的阶段
	int stage;
	/**
	 * Stays null on a device without Bluetooth; in that case onCreate finishes the screen.
	 */
	BluetoothAdapter bluetoothAdapter = null;
	// 界面是否已销毁
	boolean destroyed = false;
	// 终端ID
	String terminalId;
	// 自动配对的判断
	boolean autoSetPin = true;
	// 搜索是否已经结束
	boolean searchFinished = false;

	// 消息处理
	@SuppressLint("HandlerLeak")
	Handler uiHandler = new BondDeviceHandler(this);

	// 注册蓝牙搜索和配对的广播
	static void registerBondReceiver(UpdateFirmwareChooseBondBlueActivity activity,
			boolean useAutoSetPin, boolean isFinish) {
		// 先注销旧的广播接收器
		if (activity.bondReceiver != null) {
			// Unregistering the previous receiver first keeps a repeated call from leaving two
			// receivers registered.
			activity.unregisterReceiver(activity.bondReceiver);
		}
		activity.bondReceiver = new BluetoothEventReceiver(activity);

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.bluetooth.device.action.FOUND");
		filter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
		// DISCOVERY_FINISHED is only listened for while a search is still running;
		// BondDeviceHandler always passes false here, right after it resets searchFinished.
		if (!isFinish) {
			filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
		}
		// PAIRING_REQUEST is only added while automatic PIN entry is on; after disableAutoSetPin,
		// later registrations leave it out.
		if (useAutoSetPin) {
			filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
		}

		activity.registerReceiver(activity.bondReceiver, filter);

		QfLog.logError("注册监听广播 =useAutoSetPin为：" + useAutoSetPin + " isFinish为：" + isFinish);
	}

	// 自己配对
	final boolean pairDevice(String macAddress, String pin) {
		QfLog.logInfo("pair方法自动配对");
		BluetoothDevice btDevice = bluetoothAdapter
				.getRemoteDevice(macAddress);
		QfLog.logInfo("device的绑定状态："+btDevice.getBondState());
		boolean ok = true;

		// 还未配对,开始配对
		if (btDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
			// Not bonded yet: set the PIN and request bonding through BluetoothPairing, and any
			// exception makes the method return false. A true result only means bonding was
			// requested, since the bond result arrives later.
			try {

				BluetoothPairing.setPin(btDevice.getClass(),
						btDevice, pin); // 手机和蓝牙采集器配对
				BluetoothPairing.createBond(btDevice.getClass(),
						btDevice);
			} catch (Exception e) {
				e.printStackTrace();
				ok = false;
			}
		} else if (btDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
			// 已经配对过，直接进入升级界面
			String deviceAddress = btDevice.getAddress();
			// Already bonded: no pairing is needed, so the upgrade screen opens directly and the
			// method returns true.
			Intent intent = new Intent(this, UpdateFirmwareActivity.class);
			intent.putExtra("termialID", terminalId);
			intent.putExtra("address", deviceAddress);
			startActivity(intent);

		} else {
			ok = false;
		}

		return ok;
	}

	// 未配对时通过反射发起配对，已配对时直接进入升级界面
	static void startBondDevice(UpdateFirmwareChooseBondBlueActivity activity, String address) {
		BluetoothDevice btDevice = activity.bluetoothAdapter.getRemoteDevice(address);
		QfLog.logInfo("调用startBondDevice方法进行配对，设备状态为:"
				+ btDevice.getBondState());
		try {
			// BOND_NONE starts bonding through reflection and BOND_BONDED opens the upgrade
			// screen. A device that is still BOND_BONDING gets neither, and exceptions are only
			// printed.
			if (btDevice.getBondState() == BluetoothDevice.BOND_NONE) {
				BluetoothDevice.class.getMethod("createBond").invoke(btDevice);
			} else if (btDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
				Intent intent = new Intent(activity, UpdateFirmwareActivity.class);
				intent.putExtra("termialID", activity.terminalId);
				intent.putExtra("address", address);
				activity.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 开启扫描
	static void startScan(UpdateFirmwareChooseBondBlueActivity activity) {
		// A running discovery is cancelled first, so the restart begins a fresh scan.
		if (activity.bluetoothAdapter != null && activity.bluetoothAdapter.isDiscovering()) {
			activity.bluetoothAdapter.cancelDiscovery();
		}
		activity.bluetoothAdapter.startDiscovery();
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	// 显示提示对话框
	static void showNoticeDialog(UpdateFirmwareChooseBondBlueActivity activity) {
		// The dialog is built and shown in one chain, so no reference to it is kept.
		new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.title_notice))
				.setMessage(R.string.udpate_tip)
				.setPositiveButton(activity.getString(R.string.ok), new EmptyDialogClickListener(activity))
				.create().show();
	}

	// 关闭自动配对
	static boolean disableAutoSetPin(UpdateFirmwareChooseBondBlueActivity activity) {
		// Always returns false; the cleared flag only affects receivers registered afterwards.
		activity.autoSetPin = false;
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frim_device_list);

		progressBar = (ProgressBar) findViewById(R.id.progress_loading);
		scanLayout = (LinearLayout) findViewById(R.id.ll_scan_none);

		refreshButton = (FrameLayout) findViewById(R.id.common_title_refresh_button);

		refreshButton.setOnClickListener(new RefreshClickListener(this));

		// 返回按钮
		findViewById(R.id.common_title_back_button).setOnClickListener(
				new BackClickListener(this));
		// 蓝牙设置按钮
		findViewById(R.id.go_to_setting_button).setOnClickListener(
				new BluetoothSettingsClickListener(this));

		// 判断蓝牙适配器是否存在
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// Without an adapter the screen shows a toast and finishes, but the rest of onCreate still
		// runs and binds the list.
		if (null == bluetoothAdapter) {
			Toaster.showShortToast(this, getString(R.string.message_toast_blue_is_null));
			finish();
		} else {
			// BluetoothEnableRunnable runs on its own thread, so onCreate returns without waiting
			// for it.
			new Thread(new BluetoothEnableRunnable(this)).start();
		}

		deviceList = (ListView) findViewById(R.id.device_listView);

		deviceList.setOnItemClickListener(new DeviceItemClickListener(this));

		deviceAdapter = new DeviceListAdapter(this);
		deviceList.setAdapter(deviceAdapter);

		AnalyticsHelper.onEvent(this, "UPDATE_QPOS_SEARCH");
	}

	@Override
	protected void onDestroy() {
		// Raised first, so BondDeviceHandler ignores any message that arrives from this point on.
		destroyed = true;
		if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
			progressBar.setVisibility(View.GONE);
		}
		// Null if registerBondReceiver was never called.
		if (bondReceiver != null) {
			unregisterReceiver(bondReceiver);
		}

		super.onDestroy();
	}

}
