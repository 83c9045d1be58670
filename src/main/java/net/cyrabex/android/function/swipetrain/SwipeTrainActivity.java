/*
 * Runs swipe training as a chain of worker threads, each of which starts the next step and reports
 * back through one main-looper handler. onCreate either waits for Bluetooth (message 12) or calls
 * startReader. After that, onReaderChanged, initSwipeTrain and the security command thread follow,
 * and message 6 starts the swipe loop. processMessage only posts messages, while
 * handleTrainMessage counts successes and touches views on the UI thread.
 */
package net.cyrabex.android.function.swipetrain;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import gardazo.voicemodem.CardReader;
import gardazo.voicemodem.Packet;
import gardazo.voicemodem.util;

import java.util.HashMap;

import net.cyrabex.android.R;
import net.cyrabex.android.apis.payserver.UpdateKeysRequest;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;

/**
 * 刷卡练习：连接刷卡器，用数字信封下载密钥，然后请商户刷 5 次卡，
 * 最后把成功次数（swipeSuccess，0..5）交给 SwipeTrainResultActivity。
 * <p>
 * 读卡器操作都在工作线程上进行（ChangeReaderRunnable、SwipeTrainInitRunnable、
 * SecurityCommandRunnable、SendMessageRunnable），结果经 handler 回到界面：
 * 1 请刷第 arg1 次卡，2 一次刷卡结束（arg1 为 1 表示成功），3 练习结束，
 * 4 连接刷卡器失败，5 登录失效，6 密钥下载成功，7 密钥请求失败，
 * 10 数字信封写入失败，12 蓝牙已打开。
 */
public class SwipeTrainActivity extends BaseActivity {

	/**
	 * Bounds the loop in processMessage and is the denominator of the count text, which starts at
	 * 0/5.
	 */
	static final int SWIPE_TIMES = 5;
	/** 每次刷卡等待的秒数 */
	static final int SWIPE_TIMEOUT = 30;

	private static final int DIALOG_READER_FAILED = 2;
	private static final int DIALOG_KEYS_FAILED = 3;
	private static final int DIALOG_LOGIN = 4;
	private static final int DIALOG_CANCEL = 5;

	CardReader cardReader;
	BluetoothAdapter bluetoothAdapter;
	/** UpdateKeysRequest 的返回：digital_envelope、key_version、tck */
	HashMap<String, Object> responseData;
	String tid;
	String pid;
	/**
	 * Set only when message 3 is handled. While it is false, back opens the cancel dialog and
	 * onDestroy stops the swipe thread.
	 */
	boolean trainFinished = false;

	int swipeSuccess = 0;
	/**
	 * Volatile because the main thread writes it while the swipe thread reads it in its loop.
	 */
	private volatile boolean swipeStopped = false;
	private Thread swipeThread;
	private TextView tipText;
	private TextView countText;

	/**
	 * Bound to the main looper, so messages posted from worker threads are handled on the UI
	 * thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			handleTrainMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_swipetrain);
		findViewById(R.id.btn_back).setOnClickListener(new SwipeTrainBackClickListener(this));
		tipText = (TextView) findViewById(R.id.tv_swipe_tip);
		countText = (TextView) findViewById(R.id.tv_swipe_count);
		tipText.setText(R.string.connect_reader);
		countText.setText("0/" + SWIPE_TIMES);

		BaseApplication.readerMode = BaseApplication.dataEngine.getReaderMode();
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// A null adapter, or any mode other than Bluetooth, goes straight to startReader.
		if (BaseApplication.readerMode == CardReader.BLUETOOTHMODE && bluetoothAdapter != null
				&& !bluetoothAdapter.isEnabled()) {
			// 蓝牙打开后由消息 12 继续
			new EnableReaderThread(this).start();
		} else {
			startReader();
		}
	}

	private void startReader() {
		new Thread(new ChangeReaderRunnable(this)).start();
	}

	/** 刷卡器已按当前模式重建（工作线程上调用） */
	void onReaderChanged() {
		// Bluetooth readers are given the saved MAC address; in any other mode the reader
		// library's util raises the volume instead.
		if (BaseApplication.readerMode == CardReader.BLUETOOTHMODE) {
			cardReader.set_peer_address(BaseApplication.dataEngine.getMacAddress());
		} else {
			util.turnUpVolume(this);
		}
		new Thread(new SwipeTrainInitRunnable(this)).start();
	}

	/** 读终端号并请求密钥，成功后写入数字信封（工作线程上调用） */
	void initSwipeTrain() {
		// The short-circuit keeps a null reader from being called. Any terminal ID result other
		// than SUCCESS is treated as a connection failure.
		if (cardReader == null || cardReader.doGetTerminalID(3) != CardReader.SUCCESS) {
			handler.sendEmptyMessage(4);
			return;
		}
		tid = cardReader.getTerminalIDTid();
		pid = cardReader.getTerminalIDPid();
		// A blocking network request, which is why this runs on a worker thread.
		responseData = new UpdateKeysRequest(this, tid, pid).execute();
		// Checked before the flags, so a 1117 reply always leads to the login dialog.
		if ("1117".equals(responseData.get("respCode"))) {
			handler.sendEmptyMessage(5);
		} else if ((Boolean) responseData.get("timeout") || (Boolean) responseData.get("error")) {
			handler.sendEmptyMessage(7);
		} else {
			new Thread(new SecurityCommandRunnable(this)).start();
		}
	}

	/**
	 * 工作线程上的刷卡练习（SendMessageRunnable 以 what 0 调用）：
	 * 刷 SWIPE_TIMES 次，每次的结果发给 handler，全部结束后发 3。
	 */
	void processMessage(Message message) {
		if (message.what != 0) {
			return;
		}
		int mode = BaseApplication.readerMode == CardReader.BLUETOOTHMODE ? 10 : 1;
		Packet.setDesKey(AppConfig.zeroKey);
		for (int i = 1; i <= SWIPE_TIMES && !swipeStopped; i++) {
			handler.obtainMessage(1, i, 0).sendToTarget();
			// Always six zero-padded digits: 0.0421 gives 42100 and the string 042100. Math.random
			// stays below 1, so the largest value is 999999.
			String random = String.format("%06d", (int) (Math.random() * 1000000));
			int result = cardReader.doTrade("", mode, random, "", SWIPE_TIMEOUT, 3);
			// Rechecked after the blocking call, since stopSwipeThread can end it early. A stopped
			// run posts neither this result nor message 3.
			if (swipeStopped) {
				return;
			}
			boolean ok = result == CardReader.SUCCESS || result == CardReader.SUCCESSJS2
					|| result == CardReader.SUCCESSICCARD;
			// arg2 carries the attempt number, so the count shows attempts made, not successes: a
			// failed third swipe still shows 3/5.
			handler.obtainMessage(2, ok ? 1 : 0, i).sendToTarget();
		}
		if (!swipeStopped) {
			handler.sendEmptyMessage(3);
		}
	}

	/** 停止刷卡线程：不再开始新的刷卡，正在等待的刷卡被打断 */
	void stopSwipeThread() {
		// The flag is set before shutDown and interrupt so the worker sees it as soon as doTrade
		// returns.
		swipeStopped = true;
		CardReader.shutDown();
		if (swipeThread != null) {
			swipeThread.interrupt();
		}
	}

	private void startSwipe() {
		swipeSuccess = 0;
		swipeStopped = false;
		swipeThread = new Thread(new SendMessageRunnable(this));
		swipeThread.start();
	}

	void handleTrainMessage(Message msg) {
		// Drops messages that worker threads post after the activity has started finishing.
		if (isFinishing()) {
			return;
		}
		switch (msg.what) {
		case 1:
			tipText.setText(R.string.swipe_train_tip);
			// arg1 is the attempt about to start, so attempt 1 shows 0/5.
			countText.setText((msg.arg1 - 1) + "/" + SWIPE_TIMES);
			break;
		case 2:
			if (msg.arg1 == 1) {
				swipeSuccess++;
			}
			countText.setText(msg.arg2 + "/" + SWIPE_TIMES);
			break;
		case 3:
			// Set before finish so onDestroy skips stopSwipeThread.
			trainFinished = true;
			Intent intent = new Intent(this, SwipeTrainResultActivity.class);
			intent.putExtra("swipeSuccess", swipeSuccess);
			startActivity(intent);
			finish();
			break;
		case 4:
			showDialog(DIALOG_READER_FAILED);
			break;
		case 5:
			showDialog(DIALOG_LOGIN);
			break;
		case 6:
			startSwipe();
			break;
		case 7:
		case 10:
			showDialog(DIALOG_KEYS_FAILED);
			break;
		case 12:
			startReader();
			break;
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_READER_FAILED:
			return new AlertDialog.Builder(this).setMessage(R.string.connect_failed_tip)
					.setPositiveButton(R.string.ok, new SwipeTrainCloseDialogListener(this))
					.setCancelable(false).create();
		case DIALOG_KEYS_FAILED:
			return new AlertDialog.Builder(this)
					.setMessage(R.string.active_pos_update_key_failed)
					.setPositiveButton(R.string.ok, new SwipeTrainExitDialogListener(this))
					.setCancelable(false).create();
		case DIALOG_LOGIN:
			return new AlertDialog.Builder(this)
					.setMessage(BaseApplication.instance.getErrorMessage("1117"))
					.setPositiveButton(R.string.ok, new SwipeTrainLoginDialogListener(this))
					.setCancelable(false).create();
		case DIALOG_CANCEL:
			return new AlertDialog.Builder(this).setMessage(R.string.swipe_train_cancel)
					.setPositiveButton(R.string.ok, new SwipeTrainFinishDialogListener(this))
					.setNegativeButton(R.string.cancel, null).create();
		default:
			return super.onCreateDialog(id);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed until training ends and opens the confirmation dialog instead.
		if (keyCode == KeyEvent.KEYCODE_BACK && !trainFinished) {
			showDialog(DIALOG_CANCEL);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (!trainFinished) {
			stopSwipeThread();
		}
		super.onDestroy();
	}
}
