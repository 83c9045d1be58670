package gardazo.voicemodem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Frame rules (Packet, FrameBuffer), the DES wrapper and the hex helpers. Robolectric only for
 * android.util.Log behind Tip.
 */
// application: the plain Application until net.cyrabex.android.base.BaseApplication builds; then drop it.
@RunWith(RobolectricTestRunner.class)
public class PacketTest {

	private static byte[] frame() {
		Packet p = new CommandDownlink(2, 0, 4, new byte[] {1, 2, 3}).getPacket();
		p.buildMAC();
		p.buildCRC();
		return p.getBytes();
	}

	@Test
	public void invalidFramesAreRejected() {
		assertTrue(new Packet(frame()).isValid());

		// the header is rebuilt on receipt, so a frame not starting with 'M' fails its CRC
		byte[] notM = frame();
		notM[0] = 'N';
		notM[notM.length - 1] ^= 'M' ^ 'N';
		byte[] badCrc = frame();
		badCrc[9] ^= 0x40;
		assertFalse(new Packet(notM).isValid());
		assertFalse(new Packet(badCrc).isValid());
	}

	@Test
	public void sixteenByteKeyIsFoldedToEight() {
		Packet.setDesKey(util.HexStringToByteArray("0123456789ABCDEF"));
		byte[] mac = new Packet(frame()).calMAC();

		// the two halves XOR to 0123456789ABCDEF
		Packet.setDesKey(util.HexStringToByteArray("FFFFFFFFFFFFFFFFFEDCBA9876543210"));
		assertArrayEquals(mac, new Packet(frame()).calMAC());

		// a key of another length is ignored
		Packet.setDesKey(new byte[5]);
		assertArrayEquals(mac, new Packet(frame()).calMAC());
	}

	@Test
	public void desMatchesTheStandardVector() {
		byte[] key = util.HexStringToByteArray("133457799BBCDFF1");
		byte[] plain = util.HexStringToByteArray("0123456789ABCDEF");
		byte[] cipher = DES.encrypt(key, plain);

		assertEquals("85E813540F0AB405", util.byteArray2Hex(cipher));
		assertArrayEquals(plain, DES.decrypt(key, cipher));
	}

	@Test
	public void frameBufferSplitsFramesAndWaitsForTheRest() {
		byte[] a = frame();
		byte[] both = new byte[a.length * 2];
		System.arraycopy(a, 0, both, 0, a.length);
		System.arraycopy(a, 0, both, a.length, a.length);
		FrameBuffer frames = new FrameBuffer();

		frames.append(both, a.length + 5);
		assertArrayEquals(a, frames.takeFrame());
		assertEquals(0, frames.takeFrame().length);
		frames.append(java.util.Arrays.copyOfRange(both, a.length + 5, both.length), a.length - 5);
		assertArrayEquals(a, frames.takeFrame());

		// bytes that are no frame go on as they are
		frames.append(new byte[] {1, 2, 3, 4}, 4);
		assertArrayEquals(new byte[] {1, 2, 3, 4}, frames.takeFrame());
	}

	@Test
	public void hexHelpersPadOddLengths() {
		assertArrayEquals(new byte[] {0x0A, (byte) 0xBC}, util.HexStringToByteArray("abc"));
		assertArrayEquals(new byte[] {0x01, 0x2C}, util.IntToHex(300));
		assertArrayEquals(new byte[] {0x09}, util.IntToHex(9));
	}
}
