/*
 * Configures the audio transport for PSK (codec mode 1). Each write first plays an uplink-control
 * frame, ulc, and then the payload. A coding scheme is 13 bytes: the first 12 go to setULpara and
 * the 13th goes into ulc[9]. At construction the scheme comes from a hex string in voicemodem.cfg
 * when that string is exactly 13 bytes long; otherwise it comes from the model-to-index table,
 * with index 9 as the fallback.
 */
package gardazo.voicemodem;

import android.os.Build;

import java.util.HashMap;

public class POSPsk extends POSAudio {
	private byte[] ulc = new byte[] {};
	private byte[][] codingScheme = new byte[][] {};
	/**
	 * Maps a device model name to a row index in codingScheme. A later put for the same key
	 * overwrites the earlier one.
	 */
	private HashMap<String, Integer> csmap = new HashMap<String, Integer>();

	public POSPsk() {
		super();
		codec.setMode(1);
		init_csmap();
		adj_cs();
	}

	/**
	 * A configured hex string must decode to exactly 13 bytes, which means 26 hex digits. Any
	 * other length falls back to CS9.
	 */
	private void adj_cs() {
		String cstr = new Config("voicemodem.cfg").getKey("");
		if (cstr == "") {
			String sysname = Build.MODEL;
			if (csmap.containsKey(sysname)) {
				int n = csmap.get(sysname);
				setCS(n);
				Tip.i(sysname + " using CS" + n);
			} else {
				setCS(9);
				Tip.i(sysname + " not in db, using CS9");
			}
		} else {
			Tip.i("Trying Coding Scheme: " + cstr);
			byte[] csbyte = util.HexStringToByteArray(cstr);
			if (csbyte.length == 13) {
				setCSbyArray(csbyte);
			} else {
				setCS(9);
				Tip.i("Error CS in config file, using CS9");
			}
		}
	}

	private void init_csmap() {
		csmap.put("Lenovo A66t", 17);
		csmap.put("", 17);
		csmap.put("motorola ME865", 17);
		csmap.put("", 19);
		csmap.put("", 19);
		csmap.put("",19);
		csmap.put("", 9);
		csmap.put("Lenovo A366t", 19);
		csmap.put("OMAP_SS", 9);
		csmap.put("Coolpad W706" , 19);
		csmap.put("" , 1 );

	}

	public int codingSchemeLen() {
		return codingScheme.length;
	}

	/**
	 * Sends an empty payload, so only the ulc frame and an empty encoding are played.
	 */
	public void enableBtTestMode() {
		write(new byte[] {});
	}

	public String getCSString(int index) {
		return util.byteArray2Hex(codingScheme[index]);
	}

	public void powerOff() {
		byte[] empty = new byte[] {};
		write(empty);
		sleep(1);
	}

	/**
	 * Precondition: n < codingSchemeLen(). Bytes 0 to 11 of row n go to setULpara, and byte 12
	 * goes into ulc[9].
	 */
	public void setCS(int n) {
		byte a = codingScheme[n][0];
		byte b = codingScheme[n][1];
		byte c = codingScheme[n][2];
		byte d = codingScheme[n][3];
		byte e = codingScheme[n][4];
		byte f = codingScheme[n][5];
		byte g = codingScheme[n][6];
		byte h = codingScheme[n][7];
		byte i = codingScheme[n][8];
		byte j = codingScheme[n][9];
		byte k = codingScheme[n][10];
		byte l = codingScheme[n][11];
		byte m = codingScheme[n][12];

		setULpara (a, b, c, d, e, f, g, h, i, j, k, l);
		ulc[9] = m;
		Tip.i("CSSTRING:" + getCSString(n));
	}

	public void setCS(String sysname) {
		if (csmap.containsKey(sysname)) {
			int n = csmap.get(sysname);
			setCS(n);
			Tip.i(sysname + " using CS" + n);
		} else {
			setCS(9);
			Tip.i(sysname + "not in db, using CS9 ");
		}
	}

	public void setCSbyArray(byte[] csbyte) {
		if (csbyte.length != 13) {
			Tip.w("Error CS array");
		} else {
			byte a = csbyte[0];
			byte b = csbyte[1];
			byte c = csbyte[2];
			byte d = csbyte[3];
			byte e = csbyte[4];
			byte f = csbyte[5];
			byte g = csbyte[6];
			byte h = csbyte[7];
			byte i = csbyte[8];
			byte j = csbyte[9];
			byte k = csbyte[10];
			byte l = csbyte[11];
			byte m = csbyte[12];
			setULpara (a, b, c, d, e, f, g, h, i, j, k, l);
			ulc[9] = m;
		}
	}

	/**
	 * Byte g goes only into ulc[8] and is not passed to the codec. Bytes a, b and c are scaled by
	 * 1.5 and then truncated toward zero and narrowed to a byte. For example, 20 becomes 30, -3
	 * becomes -4, and 100 becomes 150, which wraps to -106.
	 */
	public void setULpara (byte a, byte b, byte c, byte d, byte e, byte f,
			byte g, byte h, byte i, byte j, byte k, byte l) {
		codec.java_set_psk_para(a, b, c, d, e, f, h, i, j, k, l);
		ulc[2] = (byte) (a * 1.5);
		ulc[3] = d;
		ulc[4] = (byte) (b * 1.5);
		ulc[5] = e;
		ulc[6] = (byte) (c * 1.5);
		ulc[7] = f;
		ulc[8] = g;
	}

	@Override
	public void write(byte[] data) {
		start();

		Tip.i("" + util.byteArray2Hex(ulc));

		byte[] outpcm = codec.encode(ulc);
		player.play(outpcm);

		outpcm = codec.encode(data);
		player.play(outpcm);

		Tip.d(data.length + " bytes sent to Player");
		Tip.i("WRITE:" + util.byteArray2Hex(data));
		Tip.d("resetting codec");

		LogFileConfig.writeLog("WRITE:" + util.byteArray2Hex(data));
		codec.reset();
	}
}
