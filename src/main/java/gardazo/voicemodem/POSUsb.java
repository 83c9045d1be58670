/*
 * Talks to a USB card reader with the phone acting as host. start picks the first permitted device
 * interface that has a bulk IN and a bulk OUT endpoint and claims it. read pulls one bulk packet
 * into a FrameBuffer and returns at most one complete frame, and write sends a frame, starting the
 * link first if needed. shutDown releases the interface and drops buffered bytes.
 */
package gardazo.voicemodem;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

/**
 * USB 刷卡器（手机作 USB host）：用第一个已授权、带一对批量端点的设备接口收发数据帧。
 * UsbManager 取自 POS 的 Context（setmContext），没有 Context 时 start 失败。
 */
public class POSUsb extends POS {
	private static final int READ_TIMEOUT_MS = 100;
	private static final int WRITE_TIMEOUT_MS = 1000;

	private final FrameBuffer frames = new FrameBuffer();
	private UsbDeviceConnection connection;
	private UsbInterface usbInterface;
	private UsbEndpoint endpointIn;
	private UsbEndpoint endpointOut;

	public POSUsb() {

	}

	public byte[] read() {
		if (connection == null) {
			Tip.d("USB not connected!");
			return new byte[0];
		}
		// Reads at most one packet per call. With the 100 ms timeout, a read returns byte[0]
		// quickly when the reader is silent or a frame is still incomplete.
		byte[] buf = new byte[endpointIn.getMaxPacketSize()];
		int n = connection.bulkTransfer(endpointIn, buf, buf.length, READ_TIMEOUT_MS);
		if (n > 0) {
			frames.append(buf, n);
		}
		byte[] received = frames.takeFrame();
		if (received.length > 0) {
			Tip.i("READ: " + util.byteArray2Hex(received));
		}
		return received;
	}

	public void shutDown() {
		if (isRunning) {
			isRunning = false;
			if (connection != null) {
				connection.releaseInterface(usbInterface);
				connection.close();
				connection = null;
			}
			frames.reset();
		}
	}

	public boolean start() {
		// Set before any lookup, so isRunning is true even when no reader is found.
		isRunning = true;
		if (connection != null) {
			return true;
		}
		Context context = getmContext();
		if (context == null) {
			Tip.w("USB: no Context");
			return false;
		}
		UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		for (UsbDevice device : manager.getDeviceList().values()) {
			if (!manager.hasPermission(device)) {
				continue;
			}
			for (int i = 0; i < device.getInterfaceCount(); i++) {
				UsbInterface intf = device.getInterface(i);
				UsbEndpoint in = null;
				UsbEndpoint out = null;
				for (int j = 0; j < intf.getEndpointCount(); j++) {
					UsbEndpoint ep = intf.getEndpoint(j);
					// If an interface has several bulk endpoints in one direction, the last one
					// listed is kept.
					if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
						if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
							in = ep;
						} else {
							out = ep;
						}
					}
				}
				if (in == null || out == null) {
					continue;
				}
				UsbDeviceConnection conn = manager.openDevice(device);
				// The true argument asks Android to detach any kernel driver holding the
				// interface. If the claim fails, the device is closed and the search goes on.
				if (conn != null && conn.claimInterface(intf, true)) {
					connection = conn;
					usbInterface = intf;
					endpointIn = in;
					endpointOut = out;
					Tip.i("USB reader: " + device.getDeviceName());
					return true;
				}
				if (conn != null) {
					conn.close();
				}
			}
		}
		Tip.w("USB reader not found");
		return false;
	}

	public void write(byte[] data) {
		if (connection == null) {
			Tip.d("USB not connected! connecting...");
			start();
		}
		if (connection != null) {
			connection.bulkTransfer(endpointOut, data, data.length, WRITE_TIMEOUT_MS);
			Tip.i("WRITE: " + util.byteArray2Hex(data));
		}
	}
}
