/*
 * Exercises CardReader in Bluetooth mode against FakeBluetoothReader, whose responder lambda
 * answers each frame the reader writes. Each test builds its own peer, so its received list starts
 * empty, and tearDown stops that peer's loop. The tests check outgoing frame bytes, parsed reply
 * fields, one re-ask after a damaged reply, and MAC rejection. tradeResult and concat build the
 * canned replies.
 */
package gardazo.voicemodem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * CardReader over the Bluetooth transport (BlueToothConnection on Robolectric's Bluetooth
 * shadows) against FakeBluetoothReader.
 */
// application: the plain Application until net.cyrabex.android.base.BaseApplication builds; then drop it.
@RunWith(RobolectricTestRunner.class)
public class CardReaderTest {
	/**
	 * reply() computes MACs with the key current at the time, so peer frames match what the reader
	 * checks once setUp sets this key.
	 */
	private static final byte[] KEY = util.HexStringToByteArray("0123456789ABCDEF");
	private static final byte[] TERMINAL = util.HexStringToByteArray("11223344556677880102030405060708090A");
	private static final String MASK = "622588******1234";

	private CardReader reader;
	private FakeBluetoothReader peer;

	@Before
	public void setUp() {
		// setUp runs before each test, so every test starts in Bluetooth mode with the same peer
		// address and key.
		reader = CardReader.changeReader(CardReader.BLUETOOTHMODE);
		reader.set_peer_address("00:11:22:33:44:55");
		reader.setDesKey(KEY);
	}

	@After
	public void tearDown() {
		// Stops the peer's polling loop. The thread is a daemon, so it can't keep the JVM running.
		peer.finish();
	}

	@Test
	public void terminalIdFrameAndReply() {
		// Every request is answered with the same command 2, sub 0 reply carrying TERMINAL.
		peer = new FakeBluetoothReader(request -> FakeBluetoothReader.reply(2, 0, 0, TERMINAL));

		assertEquals(CardReader.SUCCESS, reader.doGetTerminalID());

		// 'M', length 10, version 0, command 02 00, serial 4, no payload, MAC (DES of the folded
		// bytes 3..8 under KEY), CRC (XOR of all bytes before it)
		assertEquals("4D000A00020004000035F88D9998", util.byteArray2Hex(peer.received.get(0).getBytes()));
		assertEquals("1122334455667788", reader.getTerminalIDPid());
		assertEquals("0102030405060708090A", reader.getTerminalIDTid());
	}

	@Test
	public void tradeAsksAgainAfterBadCrcThenReadsTheCard() {
		byte[] result = tradeResult(MASK);
		byte[] badCrc = result.clone();
		// Flipping bit 0 of the last byte breaks only the CRC.
		badCrc[badCrc.length - 1] ^= 1;
		peer = new FakeBluetoothReader(request -> {
			if (request.getBytes()[4] == 2) {
				// 0288 acknowledged with 0200, then the swipe's result arrives damaged
				return concat(FakeBluetoothReader.reply(2, 0, 0, TERMINAL), badCrc);
			}
			return result;
		});

		// doTradeEx only sends the request. waitUser reads the reply, asks again with 0909 after
		// the bad CRC, and then parses the good frame.
		assertEquals(CardReader.SUCCESS, reader.doTradeEx("100", 1, "1234", "abc", 60));
		assertEquals(CardReader.SUCCESS, reader.waitUser(3, 2));

		// Frame 0 is the trade request and frame 1 is the re-ask.
		byte[] trade = peer.received.get(0).getBytes();
		assertEquals("0288", util.byteArray2Hex(Arrays.copyOfRange(trade, 4, 6)));
		// payload: mode, then random, money and extra, each after its length byte
		assertEquals("0E0104" + util.byteArray2Hex("1234".getBytes()) + "03"
				+ util.byteArray2Hex("100".getBytes()) + "03" + util.byteArray2Hex("abc".getBytes()),
				util.byteArray2Hex(Arrays.copyOfRange(trade, 8, 23)));
		assertTrue(peer.received.get(0).isValid() && peer.received.get(0).validMAC());
		assertEquals("0909", util.byteArray2Hex(Arrays.copyOfRange(peer.received.get(1).getBytes(), 4, 6)));
		assertEquals(MASK, reader.getTradeResultCardNoMask());
		assertEquals("0102030405060708090A", reader.getTradeResultTerminalID());
	}

	@Test
	public void tradeResultWithWrongMacIsRejected() {
		byte[] result = tradeResult(MASK);
		// The CRC is the XOR of all earlier bytes. Flipping bit 0 both inside the MAC and on the
		// CRC keeps the CRC correct, so only the MAC check fails.
		result[result.length - 2] ^= 1;
		result[result.length - 1] ^= 1; // CRC still right
		// Only the trade request is answered. A null answer means nothing is sent back.
		peer = new FakeBluetoothReader(request -> request.getBytes()[4] == 2
				? concat(FakeBluetoothReader.reply(2, 0, 0, TERMINAL), result) : null);

		assertEquals(CardReader.SUCCESS, reader.doTradeEx("100", 1, "1234", "abc", 60));
		assertEquals(CardReader.MACERROR, reader.waitUser(3, 2));
	}

	@Test
	public void securityCommandSendsBlocksOf128AndCommits() {
		// Each request is acknowledged with command 0D and its own sub byte (byte 5) echoed back.
		peer = new FakeBluetoothReader(request -> FakeBluetoothReader.reply(0x0D, request.getBytes()[5], 0, new byte[0]));
		// 256 bytes make two 128-byte blocks. The marker at index 128 is the first byte of the
		// second block.
		byte[] keys = new byte[256];
		keys[128] = 0x5A;

		assertEquals(CardReader.SUCCESS, reader.doSecurityCommand(keys));

		// Three frames are expected: two data blocks, then the closing 0D01.
		assertEquals(3, peer.received.size());
		// 0D00 carries the block number (offset / 16) and 128 bytes; 0D01 closes
		byte[] second = peer.received.get(1).getBytes();
		assertEquals("0D00", util.byteArray2Hex(Arrays.copyOfRange(second, 4, 6)));
		// 130 is two bytes of block number plus 128 data bytes. The second block's offset 128 / 16
		// = 8 gives bytes 0, 8, then the marker 0x5A.
		assertEquals((byte) 130, second[8]);
		assertArrayEquals(new byte[] {0, 8, 0x5A}, Arrays.copyOfRange(second, 9, 12));
		assertEquals("0D01", util.byteArray2Hex(Arrays.copyOfRange(peer.received.get(2).getBytes(), 4, 6)));
	}

	/** 0288's result: L, card data (L), PIN 12, PSAM 8, terminal id 10, MAC 8, mask length, mask. */
	private static byte[] tradeResult(String mask) {
		ByteArrayOutputStream payload = new ByteArrayOutputStream();
		payload.write(16);
		// A length byte of 16 comes first, then 36 zero bytes: 16 of card data, 12 of PIN and 8 of
		// PSAM.
		payload.write(new byte[16 + 12 + 8], 0, 36);
		payload.write(TERMINAL, 8, 10);
		payload.write(new byte[8], 0, 8);
		payload.write(mask.length());
		payload.write(mask.getBytes(), 0, mask.length());
		// Framed as command 2, sub 0x88, with MAC and CRC added by reply().
		return FakeBluetoothReader.reply(2, 0x88, 0, payload.toByteArray());
	}

	private static byte[] concat(byte[] a, byte[] b) {
		// Lengths 3 and 4 give a 7-byte array: a, then b. This lets the peer send two frames in
		// one write.
		byte[] c = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}
}
