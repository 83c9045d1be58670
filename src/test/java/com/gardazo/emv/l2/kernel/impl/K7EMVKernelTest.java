package com.gardazo.emv.l2.kernel.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;


import com.gardazo.emv.l2.kernel.ICCTradeData;
import com.gardazo.emv.l2.kernel.KernelListener;
import com.gardazo.emv.l2.kernel.TransType;
import com.gardazo.emv.l2.kernel.TransTypes;
import com.gardazo.emv.l2.kernel.exception.ICCTransException;
import com.gardazo.emv.l2.kernel.exception.KernelInitException;

import gardazo.voicemodem.CommandDownlink;
import gardazo.voicemodem.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The kernel's reader exchange (AndroidEMVKernel through K7EMVKernel) over a stream pair that
 * holds the reader's replies. The JNI kernel (emv-l2) can't load here.
 */
// application: the plain Application until net.cyrabex.android.base.BaseApplication builds; then drop it.
@RunWith(RobolectricTestRunner.class)
public class K7EMVKernelTest {
	private final List<String> shown = new ArrayList<String>();
	private final ByteArrayOutputStream sent = new ByteArrayOutputStream();

	/** A reply frame: status 0, the given payload. */
	private static byte[] reply(byte... payload) {
		return new CommandDownlink(0x99, 0, 0, payload).getPacket().getBytes();
	}

	private K7EMVKernel kernel(byte[]... replies) {
		ByteArrayOutputStream in = new ByteArrayOutputStream();
		for (byte[] r : replies) {
			in.write(r, 0, r.length);
		}
		K7EMVKernel k = new K7EMVKernel();
		k.setReaderCommChannel(new ByteArrayInputStream(in.toByteArray()), sent);
		k.setListener(new KernelListener() {
			public void onRequestSetAmount() {
			}

			public void onRequestPinEntry() {
			}

			public void onTransComplete() {
				shown.add("complete");
			}

			public void onRequestDisplayText(String msg) {
				shown.add(msg);
			}
		});
		return k;
	}

	@Test
	public void onlineResultSetsTypeThenRequests() throws Exception {
		TransType cash = TransType.parserDisplayLabel(TransTypes.CASH.toDisplayLabel());
		K7EMVKernel k = kernel(reply((byte) 0), reply(), reply((byte) 3, (byte) 0x8A, (byte) 0x02));

		// the online result and the reader's platform data reach the caller
		ICCTradeData data = k.startEMVTrans(cash);
		assertEquals(3, data.getTradeResult());
		assertEquals("8A02", util.byteArray2Hex(data.getIccData()));

		byte[] out = sent.toByteArray();
		// first frame: EMV command 99 01 (transaction type), timeout 15, payload {3}, XOR check byte
		assertEquals("4D000B0099010F000103", util.byteArray2Hex(java.util.Arrays.copyOf(out, 10)));
		byte crc = 0;
		for (int i = 0; i < 14; i++) {
			crc ^= out[i];
		}
		assertEquals(crc, out[14]);
		// then 99 21, the payment request
		assertEquals("9921", util.byteArray2Hex(java.util.Arrays.copyOfRange(out, 19, 21)));
		assertEquals(3, k.getTc());
		assertEquals("[IC卡交易结果：联机]", shown.toString());
	}

	@Test
	public void otherResultIsRefused() throws Exception {
		K7EMVKernel k = kernel(reply(), reply((byte) 2));
		try {
			k.startEMVTrans();
			fail();
		} catch (ICCTransException e) {
			assertEquals("[IC卡交易结果：交易拒绝, complete]", shown.toString());
		}
	}

	/** a reader whose stream has ended fails the exchange instead of being asked again for ever */
	@Test
	public void endOfStreamEndsTheExchange() throws Exception {
		final K7EMVKernel k = kernel();
		final Throwable[] thrown = new Throwable[1];
		Thread exchange = new Thread() {
			public void run() {
				try {
					k.startEMVTrans(TransType.parserDisplayLabel(TransTypes.CASH.toDisplayLabel()));
				} catch (Throwable e) {
					thrown[0] = e;
				}
			}
		};
		exchange.setDaemon(true);
		exchange.start();
		exchange.join(5000);
		assertTrue(thrown[0] instanceof KernelInitException);
	}
}
