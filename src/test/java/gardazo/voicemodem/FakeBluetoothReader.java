package gardazo.voicemodem;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;

import java.io.OutputStream;
import java.io.PipedInputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test helper: a card reader at the far end of BlueToothConnection's socket (Robolectric's
 * socket shadow). It reads each frame the app writes and sends back what the responder answers
 * (null: nothing). It follows the socket across reconnects.
 */
class FakeBluetoothReader extends Thread {

	interface Responder {
		byte[] answer(Packet request);
	}

	final List<Packet> received = new CopyOnWriteArrayList<Packet>();
	private final Responder responder;
	private volatile boolean done;

	FakeBluetoothReader(Responder responder) {
		this.responder = responder;
		setDaemon(true);
		start();
	}

	/**
	 * A reply frame as the reader sends it: protocol version 1, MAC and CRC over the current key.
	 */
	static byte[] reply(int cmd, int sub, int result, byte[] payload) {
		Packet p = new CommandDownlink(cmd, sub, result, payload).getPacket();
		p.getBytes()[3] = 1;
		p.buildMAC();
		p.buildCRC();
		return p.getBytes();
	}

	void finish() {
		done = true;
	}

	@Override
	public void run() {
		try {
			Field socketField = BlueToothConnection.class.getDeclaredField("socket");
			socketField.setAccessible(true);
			BluetoothSocket attached = null;
			PipedInputStream sink = null;
			OutputStream feeder = null;
			FrameBuffer frames = new FrameBuffer();
			while (!done) {
				BluetoothSocket socket = (BluetoothSocket) socketField.get(BlueToothConnection.getInstance());
				if (socket != null && socket != attached) {
					attached = socket;
					sink = shadowOf(socket).getOutputStreamSink();
					feeder = shadowOf(socket).getInputStreamFeeder();
					frames.reset();
				}
				int n = sink == null ? 0 : sink.available();
				if (n == 0) {
					Thread.sleep(10);
					continue;
				}
				byte[] buf = new byte[n];
				frames.append(buf, sink.read(buf));
				for (byte[] frame = frames.takeFrame(); frame.length > 0; frame = frames.takeFrame()) {
					Packet request = new Packet(frame);
					received.add(request);
					byte[] answer = responder.answer(request);
					if (answer != null) {
						feeder.write(answer);
						feeder.flush();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
