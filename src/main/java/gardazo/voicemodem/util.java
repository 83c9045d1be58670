/*
 * Static helpers that convert between strings, hex text and byte arrays, slice and XOR byte
 * arrays, and print hex. Two methods set the music stream volume to a fraction of its maximum in
 * tenths, taken either from getProperVolume's per-device table or from the caller.
 */
package gardazo.voicemodem;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import java.io.UnsupportedEncodingException;

public class util {
	final static String HEXES = "0123456789ABCDEF";

	/**
	 * Returns null if GBK is unsupported.
	 */
	public static byte[] CNToHex(String sIn) {
		byte[] pos = null;
		try {
			pos = sIn.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return pos;
	}

	/**
	 * The first digit of each pair is the high nibble. Odd-length text gets a leading 0, so "ABC"
	 * becomes "0ABC" and yields 0x0A, 0xBC. Upper-casing is needed because charToByte only finds
	 * uppercase digits.
	 */
	public static byte[] HexStringToByteArray(String s) {
		if (s == null || s.equals(""))
			return null;

		if (s.length() == 1 || s.length() % 2 != 0) {
			s = "0" + s;
		}
		s = s.toUpperCase();
		int len = (s.length() / 2);
		byte[] buffer = new byte[len];
		char[] chars = s.toCharArray();
		for (int i = 0; i < len; i++) {
			buffer[i] = (byte) ((charToByte(chars[i * 2]) << 4) | charToByte(chars[i * 2 + 1]));
		}
			
		return buffer;
	}

	/**
	 * 5 becomes "05" and gives 0x05. 300 becomes "12c", padded to 0x01, 0x2C. -1 becomes
	 * "ffffffff" and gives four 0xFF bytes.
	 */
	public static byte[] IntToHex(int i) {
		String s="";
		if(i>=0 && i<10){
			s = "0"+i;
		}else{
			s =Integer.toHexString(i);
		}
		
		return HexStringToByteArray(s);
	}

	/**
	 * A len of 0 returns 0.
	 */
	public static byte XorByteStream(byte[] b, int begin, int len) {
		byte bXor = 0;
		for (int i = 0; i < len; i++) {
			bXor ^= b[begin + i];
		}
		return bXor;
	}

	/**
	 * The masks drop the sign, so -1 prints as "FF".
	 */
	public static String byteArray2Hex(final byte[] bytea) {
		if (bytea == null) {
			return null;
		}
		final StringBuilder sb = new StringBuilder(bytea.length * 2);
		for (final byte b : bytea) {
			sb.append(HEXES.charAt((b & 0xF0) >> 4)).append(HEXES.charAt((b & 0x0F)));
		}
		return sb.toString();
	}

	/**
	 * Big-endian: {0x01, 0x02} gives 258. Past four bytes the earlier ones shift out, and an empty
	 * array gives 0.
	 */
	public static int byteArrayToInt(byte[] b) {
		int result = 0;
		for (int i = 0; i < b.length; i++) {
			result = (result << 8) | (b[i] & 0xff);
		}
		return result;
	}

	/**
	 * Gives the digit value 0-15, or -1 for any character not in HEXES.
	 */
	private static byte charToByte(char c) {
		return (byte) HEXES.indexOf(c);
	}

	public static byte[] get(byte[] src, int begin) {
		return get(src, begin, src.length - begin);
	}

	public static byte[] get(byte[] src, int begin, int len) {
		byte[] bs = new byte[len];
		System.arraycopy(src, begin, bs, 0, len);
		return bs;
	}

	/**
	 * Adding 256 forces three hex digits so substring(1) keeps two: 0x0A gives 266, then "10a",
	 * then "0a". The last comma is then removed.
	 */
	public static String getHexString(byte[] pos) {
		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < pos.length; i++)
			sb.append("0x" + Integer.toString((pos[i] & 0xff) + 256, 16).substring(1) + ",");
		String s = sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
		return s;
	}

	/**
	 * Returns volume in tenths of the maximum. manu holds Build.MODEL and model holds Build.BRAND.
	 * In the table branch, brand checks come first, then model names, and anything unlisted gets
	 * 10. Otherwise the VO value from the config is parsed with Integer.parseInt, which throws on
	 * non-numeric text.
	 */
	private static int getProperVolume() {
		String manu = Build.MODEL;
		String model = Build.BRAND;
		int ret = 0;

		Tip.i(manu);
		Tip.i(model);
		Config cfg = new Config("voicemodem.cfg");
		String voValue = cfg.getKey("VO");
		if (voValue == "") {
			if(model.equals("MOTO")||model.equals("MOTO_RTEU")  || model.equals("motorola")){
				ret=4;
				Tip.i("MOTO 4");
				return ret;
			}
			
			if(model.equals("google")){
				ret=8;
				Tip.i("google 8");
				return ret;
			}
			if (manu.equals("OMAP_SS")) {
				ret = 6;
				Tip.i("Volume for OMAP_SS is 6");
				return ret;
			} else if (manu.equals("Lenovo A366t")) {
				ret = 10;
				Tip.i("Volume for Lenovo A366t is 10");
				return ret;
			} else if (manu.equals("Lenovo A66t")) {
				ret = 8;
				Tip.i("Volume for Lenovo A66t is 8");
				return ret;
			} else if (manu.equals("U9200")){
				ret = 8;
				Tip.i("Volume for U9200 is 8");
				return ret;
			} else if (manu.equals("LG-P970")) {
				ret = 10;
				Tip.i("Volume for LG-P970 is 10");
				return ret;
			} else if (manu.equals("HUAWEI T8600")) {
				ret = 4;
				Tip.i("Volume for HUAWEI T8600 is 4");
				return ret;
			} else if (manu.equals("C8500")) {
				ret = 8;
				Tip.i("Volume for HUAWEI C8500 is 8");
				return ret;
			} else if (manu.equals("ZTE U970")) {
				ret = 4;
				Tip.i("Volume for ZTE U970 is 4");
				return ret;
			} else if (manu.equals("ZTE U930")){
				ret = 4;
				Tip.i("Volume for ZTE U930 is 4");
				return ret;
			} else if(manu.equals("MT887")){
				ret = 4;
				Tip.i("Volume for MT887 is 4");
				return ret;
			} else if (manu.equals("Coolpad W706")){
				ret = 8;
				Tip.i("Volume for W706 is 8");
				return ret;
			} else {
				ret = 10;
				Tip.i(manu + " " + ret);
				return ret;
			}
		} else {
			Tip.i("Trying Volume: " + voValue);
			ret = Integer.parseInt(voValue);
			return ret;
		}
	}

	public static String lineNumber() {
		final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		// Reads stack frame 3; which method that is depends on how many frames the runtime places
		// above this call.
		return ste[3].getClassName() + " " + ste[3].getMethodName() + " " + ste[3].getLineNumber() + " ";
	}

	/**
	 * Prints uppercase two-digit hex to System.out with no separators or newline.
	 */
	public static void printHexString(byte[] b) {
		for (int i = 0; i < b.length; i++) {
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			System.out.print(hex.toUpperCase());
		}

	}

	public static void turnUpVolume(Context context) {
		AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int streamType = AudioManager.STREAM_MUSIC;
		// Integer arithmetic: a maximum of 15 with a proper volume of 8 gives 15*8/10 = 12.
		// FLAG_PLAY_SOUND plays a sound for the change.
		int mMax = mAudioManager.getStreamMaxVolume(streamType) * getProperVolume() / 10;
		mAudioManager.setStreamVolume(streamType, mMax, AudioManager.FLAG_PLAY_SOUND);
	}

	public static void turnUpVolume(Context context, int nVolumeRatio) {
		AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int streamType = AudioManager.STREAM_MUSIC;
		// A ratio of 10 sets the maximum; 5 with a maximum of 15 gives 7.
		int mMax = mAudioManager.getStreamMaxVolume(streamType) * nVolumeRatio / 10;
		mAudioManager.setStreamVolume(streamType, mMax, AudioManager.FLAG_PLAY_SOUND);
	}
}
