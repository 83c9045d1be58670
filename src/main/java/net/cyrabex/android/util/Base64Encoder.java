/*
 * Base64-encodes a byte array into a String: it sizes the output buffer from the input length and
 * the encoder state's padding and line-break flags, then lets Base64EncoderState fill it.
 */
package net.cyrabex.android.util;

import java.io.UnsupportedEncodingException;

/**
 * Base64编码
 *
 */
public class Base64Encoder {
	private Base64Encoder() {
	}
	
	public static String encode(byte[] data) {
		try {
			int end = data.length;  
			Base64EncoderState encoder = new Base64EncoderState();
			// Every full 3-byte group yields 4 characters; the tail adds 4 with padding, or 2 or 3
			// without. Example: 10 bytes with padding gives 3*4 + 4 = 16.
			int maxOutputSize = (end / 3) * 4;
			if (encoder.doPadding) {
				if (end % 3 > 0) {
					maxOutputSize += 4;
				}
			} else {
				switch (end % 3) {
					case 1:
						maxOutputSize += 2;
						break;
					case 2:
						maxOutputSize += 3;
						break;
					default:
						break;
				}
			}
			// one line break per 57 input bytes, two characters when CR is used
			if (encoder.doNewline && end > 0) {
				// Example: 120 input bytes need (119/57 + 1) = 3 breaks, which is 6 characters
				// with CR.
				maxOutputSize += ((end - 1) / 57 + 1) * (encoder.doCr ? 2 : 1);
			}
			encoder.output = new byte[maxOutputSize];
			encoder.process(data, end);
			// Checks that process wrote exactly the precomputed number of bytes; this only runs
			// when assertions are enabled.
			assert (encoder.op == maxOutputSize);
		
			return new String(encoder.output, "US-ASCII");
		} catch (UnsupportedEncodingException ex) {
			// US-ASCII is a charset every Java platform must support, so this is not expected to
			// be reached.
			throw new AssertionError(ex);
		}
	}
}
