package gardazo.voicemodem;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Collects the bytes a stream transport (Bluetooth, USB) receives and hands them on one frame at
 * a time: 'M', length high byte, length low byte, then length + 1 bytes (see Packet). Bytes that
 * do not start with 'M' are handed on as they are, so Packet.isValid rejects them.
 */
class FrameBuffer {
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();

	void append(byte[] data, int len) {
		received.write(data, 0, len);
	}

	/**
	 * One whole frame, or byte[0] while it is still incomplete.
	 */
	byte[] takeFrame() {
		byte[] data = received.toByteArray();
		if (data.length < Packet.HEADER_LEN - 1) {
			return new byte[0];
		}
		int frameLen = data.length;
		if (data[0] == 'M') {
			frameLen = (((data[1] & 0xff) << 8) | (data[2] & 0xff)) + Packet.HEADER_LEN;
			if (data.length < frameLen) {
				return new byte[0];
			}
		}
		received.reset();
		received.write(data, frameLen, data.length - frameLen);
		return Arrays.copyOf(data, frameLen);
	}

	void reset() {
		received.reset();
	}
}
