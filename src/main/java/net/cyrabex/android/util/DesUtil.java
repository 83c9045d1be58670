/*
 * Encrypts and decrypts byte arrays with single DES through the JCE, building a new key and Cipher
 * on every call, so no state is shared between calls. DESKeySpec uses only the first 8 bytes of
 * the key. The transformation "DES" leaves mode and padding to the provider's defaults, so
 * decryption needs the same key and a provider with the same defaults. Any exception, such as a
 * key shorter than 8 bytes, is printed to standard error, and the method returns null instead of
 * throwing.
 */
package net.cyrabex.android.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES算法，加密
 */
public final class DesUtil {

	/**
	 * 加密
	 * 
	 * @param src
	 *            数据源
	 * @param key
	 *            密钥，至少8个字节
	 * @return  返回加密后的数据
	 */
	public static byte[] encrypt(byte[] key, byte[] src) {
		// Stays null if any step below throws, and that null is what the caller gets back.
		byte[] encryptedData = null;
		try {
			SecureRandom sr = new SecureRandom();
			// 从原始密匙数据创建DESKeySpec对象
			DESKeySpec dks = new DESKeySpec(key);
			// 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(dks);

			// Cipher对象实际完成加密操作
			Cipher cipher = Cipher.getInstance("DES");
			// 用密匙初始化Cipher对象
			cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);

			// 现在，获取数据并加密
			// 正式执行加密操作
			encryptedData = cipher.doFinal(src);

		} catch (Exception e) {
			System.err.println("DES算法，加密数据出错!");
			e.printStackTrace();
		}

		return encryptedData;
	}

	/**
	 * 解密
	 * @param src
	 *            数据源
	 * @param key
	 *            密钥，至少8个字节
	 * @return 返回解密后的数据
	 */
	public static byte[] decrypt(byte[] key, byte[] src) {
		// As in encrypt, a failure anywhere leaves this null rather than propagating.
		byte[] decryptedData = null;

		try {
			SecureRandom sr = new SecureRandom();
			// 从原始密匙数据创建DESKeySpec对象
			DESKeySpec dks = new DESKeySpec(key);
			// 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(dks);

			// Cipher对象实际完成解密操作
			Cipher cipher = Cipher.getInstance("DES");
			// 用密匙初始化Cipher对象
			cipher.init(Cipher.DECRYPT_MODE, securekey, sr);

			// 现在，获取数据并解密
			// 正式执行解密操作
			decryptedData = cipher.doFinal(src);
		} catch (Exception e) {
			System.err.println("DES算法，解密出错。");
			e.printStackTrace();
		}

		return decryptedData;
	}
}
