/*
 * Holds one Bluetooth serial link to a card reader. connect opens the socket on a background
 * thread, while receiveFrame and write use the streams under the object's lock. An attempt
 * counter, bumped by every stop, lets a stale connect thread see that it has been superseded and
 * close its socket instead of publishing it. The volatile state field is the progress signal
 * callers poll, and both read and write errors drop it back to not connected.
 */
package gardazo.voicemodem;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 蓝牙刷卡器的串口(SPP)连接，POSBluetooth 经它收发数据帧。
 * connect 在后台线程里建立连接，getState 报告进度：0 未连接，2 连接中，3 已连接，4 连接失败。
 */
public class BlueToothConnection {
	/**
	 * The standard Serial Port Profile service UUID.
	 */
	private static final UUID SPP_UUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");

	public static final int STATE_NONE = 0;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;
	public static final int STATE_FAILED = 4;

	/**
	 * Stays null when the device has no Bluetooth adapter, so each getInstance call looks again.
	 */
	private static BlueToothConnection instance = null;

	private final BluetoothAdapter adapter;
	private final FrameBuffer frames = new FrameBuffer();
	private BluetoothSocket connecting;
	private BluetoothSocket socket;
	private InputStream in;
	private OutputStream out;
	private String address;
	private volatile int state = STATE_NONE;
	private int attempt;

	private BlueToothConnection(BluetoothAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 手机没有蓝牙时返回 null。
	 */
	public static synchronized BlueToothConnection getInstance() {
		if (instance == null) {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter != null) {
				instance = new BlueToothConnection(adapter);
			}
		}
		return instance;
	}

	/**
	 * 连接上次连接过的刷卡器；没有时状态为连接失败。
	 */
	public void connect() {
		connect(address);
	}

	/**
	 * 已连着这个地址时什么都不做。
	 */
	public synchronized void connect(String addr) {
		if (addr == null) {
			state = STATE_FAILED;
			return;
		}
		if (state == STATE_CONNECTED && addr.equals(address)) {
			return;
		}
		stop();
		address = addr;
		state = STATE_CONNECTING;
		// Read after stop() has bumped the counter, so this thread owns the attempt until the next
		// stop.
		final int id = attempt;
		final BluetoothDevice device = adapter.getRemoteDevice(addr);
		new Thread("BlueToothConnect") {
			@Override
			public void run() {
				BluetoothSocket s = null;
				try {
					s = device.createRfcommSocketToServiceRecord(SPP_UUID);
					synchronized (BlueToothConnection.this) {
						if (attempt != id) {
							close(s);
							return;
						}
						// Published under the lock so that a stop() during the blocking connect
						// below can close this socket and unblock it.
						connecting = s;
					}
					s.connect();
					synchronized (BlueToothConnection.this) {
						// This is still the current socket only if no stop() came in between;
						// otherwise stop() has already closed it.
						if (connecting == s) {
							connecting = null;
							socket = s;
							in = s.getInputStream();
							out = s.getOutputStream();
							state = STATE_CONNECTED;
							Tip.i("BT connected to " + device.getAddress());
							return;
						}
					}
					// stop() was called while connecting
					s.close();
				} catch (IOException e) {
					Tip.e(e);
					synchronized (BlueToothConnection.this) {
						// A failure of a superseded attempt leaves the state of the newer attempt
						// alone.
						if (connecting == s) {
							connecting = null;
							state = STATE_FAILED;
						}
					}
					close(s);
				}
			}
		}.start();
	}

	public int getState() {
		return state;
	}

	/**
	 * 一整帧，没收全时返回 byte[0]。
	 */
	public synchronized byte[] receiveFrame() {
		try {
			int n;
			// Reads only bytes that are already available, so the call never blocks waiting for
			// the reader.
			while (in != null && (n = in.available()) > 0) {
				byte[] buf = new byte[n];
				n = in.read(buf);
				if (n < 0) {
					break;
				}
				frames.append(buf, n);
			}
		} catch (IOException e) {
			Tip.e(e);
			state = STATE_NONE;
		}
		return frames.takeFrame();
	}

	public synchronized void stop() {
		// Invalidates any connect thread still running before its socket is closed.
		attempt++;
		close(connecting);
		close(socket);
		connecting = null;
		socket = null;
		in = null;
		out = null;
		frames.reset();
		state = STATE_NONE;
	}

	/**
	 * 写失败说明连接已断，状态回到未连接，POSBluetooth 会重连后再写一次。
	 */
	public synchronized void write(byte[] data) {
		if (out == null) {
			Tip.d("BT write: not connected");
			return;
		}
		try {
			out.write(data);
			out.flush();
			Tip.i("WRITE: " + util.byteArray2Hex(data));
		} catch (IOException e) {
			Tip.e(e);
			state = STATE_NONE;
		}
	}

	private static void close(BluetoothSocket s) {
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				Tip.e(e);
			}
		}
	}
}
