/*
 * Java front for a native library: loading this class loads the library, and its three native
 * methods run there. A static helper creates random 256-bit AES keys with the standard
 * KeyGenerator.
 */
package net.cyrabex.android.util;

import android.util.Log;

import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * 加密引擎，由本地库实现
 * 
 */
public class EncrytoEngine {

	public native String pubenc(byte[] data);

	public native byte[] pack(byte[] data, byte[] key, int sec);

	public native byte[] unpack(byte[] data, byte[] key);

	static {
		try {
			System.loadLibrary("enc-jni");
		} catch (Throwable e) {
			Log.e("JNI", e.toString());
			// Throwing from the static initializer makes class initialization fail, surfacing as
			// ExceptionInInitializerError at first use.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 产生AES对称秘钥
	 */
	public static byte[] generateAesKey() {
		byte[] aes = null;
		KeyGenerator keyGenerator;
		try {
			keyGenerator = KeyGenerator.getInstance("AES");
			keyGenerator.init(256);

			SecretKey key = keyGenerator.generateKey();
			// A 256-bit key encodes to 32 bytes; null is returned when the AES algorithm is
			// unavailable.
			aes = key.getEncoded();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return aes;
	}
}
