/*
 * Singleton POS transport over a BlueToothConnection held in a static field. getInstance() returns
 * null when no connection object can be obtained. start() connects, to peer_address if one is set,
 * then polls the link state, treating 3 as connected and 4 as failed. read() and write() pass
 * frames straight through the connection, and write() reconnects once and resends if the link is
 * down.
 */
package gardazo.voicemodem;

public class POSBluetooth extends POS {
	private static BlueToothConnection btc = null;

	private String peer_address = null;
	private static POSBluetooth posBluetooth = null;

	private POSBluetooth() {

	}

	/**
	 * btc is assigned inside the condition. Once the instance exists, later calls return it
	 * without asking for the connection again.
	 */
	public static POSBluetooth getInstance() {
		if (null == posBluetooth) {
			if (null == (btc = BlueToothConnection.getInstance())) {
				return null;
			} else {
				posBluetooth = new POSBluetooth();
			}
		}
		return posBluetooth;
	}

	public void exit() {
		if (null != btc) {
			btc.stop();
		}
	}

	/**
	 * Assumes btc is non-null, which getInstance() guarantees for any instance it returns.
	 */
	public boolean isConnected() {
		int BT_state = btc.getState();
		// state 3: connected
		if (3 == BT_state) {
			return true;
		} else {
			return false;
		}
	}

	public void powerOff() {
		sendCommand(new CommandDownlink(0x0A, 0x03, 0x0A, 0));
	}

	public byte[] read() {
		byte[] received = new byte[0];
		if (!isConnected()) {
			Tip.d("Bluetooth not connected!");
		} else {
			received = btc.receiveFrame();
			if (received.length > 0) {
				Tip.i("READ: " + util.byteArray2Hex(received));
				LogFileConfig.writeLog("READ :" + util.byteArray2Hex(received));
			}
		}
		return received;
	}

	/**
	 * Only takes effect on the next start(). Null selects the parameterless connect().
	 */
	public void set_peer_address(String address) {
		peer_address = address;
	}

	public void shutDown() {
		if (isRunning) {
			isRunning = false;
			exit();
			sleep_ms(1000);
		}
	}

	public boolean start() {
		boolean result = false;
		isRunning = true;
		if (null != btc) {
			if (null == peer_address) {
				btc.connect();
			} else {
				btc.connect(peer_address);
			}
			isRunning = true;
			int BT_state;
			// Polls at most 15 times with sleep(1) between polls. Only state 4 ends early as a
			// failure, so any other state just keeps waiting.
			for (int i = 0; i < 15; i++) {
				BT_state = btc.getState();
				// state 3: connected, state 4: connect failed
				if (BT_state == 3) {
					result = true;
					Tip.i("BT Connected");
					break;
				} else if (BT_state == 4) {
					Tip.i("BT Connect Failed");
					return false;
				} else {
					sleep(1);
				}
			}
			if (!result) {
				Tip.w("BT Connection Failed");
				result = false;
			}

		} else {
			Tip.w("BT not open");
		}
		return result;
	}

	/**
	 * Sends first and checks the link afterwards. If the link is down, it waits, reconnects
	 * (ignoring start()'s result) and writes the same data one more time.
	 */
	public void write(byte[] data) {
		btc.write(data);
		if (!isConnected()) {
			sleep(1);
			Tip.d("Bluetooth not connected! connecting...");
			start();
			btc.write(data);
		}
	}
}
