/*
 * Singleton POS transport over a serial tty reached through ttyInterfaceNR, with the handle kept
 * static and -1 meaning closed. start() writes "enable" to /sys/power/vbus_acc, waits, and opens
 * /dev/s3c2410_serial2 at 115200 baud, or a different path when IS_EMULATOR is 1. exit() closes
 * the port and writes "disable". receiveFrame() collects reads in a buffer until its size stops
 * changing, then returns the bytes and clears the buffer.
 */
package gardazo.voicemodem;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.IOException;

public class POSUart extends POS {

	private int last_available_chars = 0;
	private byte[] received_chars =  {};
	private ByteArrayOutputStream mUARTbuffer = new ByteArrayOutputStream();

	private static int IS_EMULATOR = 0;

	private static int posUart_Handle = -1;
	private static POSUart posUart = null;

	private POSUart() {

	}

	/**
	 * Any IOException is swallowed, and the method returns 0 whatever happens. The same holds for
	 * DS_Z8_PowerOn.
	 */
	private int DS_Z8_PowerOff()
	{
		try{
			FileWriter fstream = new FileWriter("/sys/power/vbus_acc");
			BufferedWriter out = new BufferedWriter(fstream);
			out.write("disable");
			out.close();
		}catch (IOException e){

		}
		return 0;
	}
	private int DS_Z8_PowerOn()
	{
		try{
			FileWriter fstream = new FileWriter("/sys/power/vbus_acc");
			BufferedWriter out = new BufferedWriter(fstream);
			out.write("enable");
			out.close();
		}catch (IOException e){

		}

		return 0;
	}

	public static POSUart getInstance() {
		if (null == posUart) {
			posUart = new POSUart();
		}
		return posUart;
	}

	/**
	 * Counts bytes that have been buffered but not yet returned by receiveFrame().
	 */
	public int available() {
		return mUARTbuffer.size();
	}

	public void exit() {
		if (posUart_Handle != -1) {
			// Resetting the handle to -1 makes isConnected() false, so the next start() powers on
			// and reopens the port.
			ttyInterfaceNR.DS_tty_getDevice().ttyclose(posUart_Handle);
			posUart_Handle = -1;
			DS_Z8_PowerOff();
		}
	}

	public boolean isConnected() {
		if (posUart_Handle >= 0) {
			return true;
		}

		return false;
	}

	public void powerOff() {
		sendCommand(new CommandDownlink(0x0A, 0x03, 0x0A, 0));
	}

	public byte[] read () {
		byte[] received = new byte[0];
		if (!isConnected()) {
			Tip.d("UART not connected!");
		} else {
			received = receiveFrame();
			if (received.length > 0) {
				Tip.i("READ: " + util.byteArray2Hex(received));
			} else {
				Tip.i("UART read frame failed");
			}
		}
		return received;
	}

	/**
	 * Trace: if the first read adds 5 bytes, the size is 5 against a previous 0, so the loop
	 * pauses 500 ms and reads again. If that read adds nothing, 5 equals 5 and the 5 bytes are
	 * returned. If the first read yields nothing on an empty buffer, 0 equals 0 and an empty array
	 * comes back without pausing.
	 */
	public byte[] receiveFrame() {
		byte[] new_received = ttyInterfaceNR.DS_tty_getDevice().ttyRead(posUart_Handle);

		if ((new_received != null)&&(new_received.length > 0)) {
			try {
				mUARTbuffer.write(new_received);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// keep reading until the buffer size stops growing
		int available_now = available();
		while (last_available_chars != available_now){
			last_available_chars = available_now;
			try {
				Thread.sleep( 500 );
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			new_received = ttyInterfaceNR.DS_tty_getDevice().ttyRead(posUart_Handle);
			if ((new_received != null)&&(new_received.length > 0)) {
				try {
					mUARTbuffer.write(new_received);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			available_now = available();
		}

		// Clearing the buffer and last_available_chars lets the next call start a fresh frame.
		received_chars = mUARTbuffer.toByteArray();
		mUARTbuffer.reset();
		last_available_chars = 0;
		return received_chars;
	}

	public void shutDown() {
		exit();
	}

	/**
	 * An already open port returns true without powering on again. isRunning is set even when the
	 * open fails.
	 */
	public boolean start() {
		if (posUart_Handle < 0) {
			DS_Z8_PowerOn();
			sleep(1);
			isRunning = true;
			if (IS_EMULATOR != 1)
			{
				posUart_Handle = ttyInterfaceNR.DS_tty_getDevice().ttyopen("/dev/s3c2410_serial2", 115200);
			}
			else
			{
				posUart_Handle = ttyInterfaceNR.DS_tty_getDevice().ttyopen("", 115200);
			}

			if (posUart_Handle < 0) {
				Tip.w("Open UART failed !!! ");
				return false;
			}
		}
		return true;
	}

	/**
	 * If the port still cannot be opened, the data is dropped with no error.
	 */
	public void write(byte[] data) {
		sleep(1);
		if (!isConnected()) {
			Tip.d("UART not connected! connecting...");
			start();
		}

		if (posUart_Handle >= 0) {
			ttyInterfaceNR.DS_tty_getDevice().ttywrite(posUart_Handle, data);
		}
	}
}
