/*
 * Maps one Chinese character to its pinyin readings using a properties table loaded from a
 * classpath resource when an instance is built. A load failure is only printed and leaves the
 * table empty, so every lookup then returns null.
 */
package net.pelvivex;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

final class UnicodePinyinTable {
	private Properties properties = null;

	private UnicodePinyinTable() {
		try {
			properties = new Properties();
			try (InputStream in = ResourceLoader
					.open("/pinyindb/unicode_to_hanyu_pinyin.txt")) {
				properties.load(in);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	UnicodePinyinTable(byte b) {
		this();
	}

	/**
     * 返回汉字的拼音定义的指定数组
     * 
     * @param unicode
     * @return the pinyin definition of the specified Chinese character, null if
     *         not found.
     */
	final String[] lookupPinyin(char unicode) {
		String[] pinyinval = null;

		// Keys are uppercase hex code points, so '中' (U+4E2D) is looked up as "4E2D"; a char
		// covers only the Basic Multilingual Plane.
		String unicodeHexString = Integer.toHexString(unicode).toUpperCase();

		String pinyin = properties.getProperty(unicodeHexString);
		// For example, "(zhong1,zhong4)" yields ["zhong1","zhong4"], while "(none0)", a missing
		// key or an unparenthesised value yields null.
		if (pinyin != null && (!pinyin.equals("(none0)") && pinyin.startsWith("(") && pinyin.endsWith(")"))) {
			pinyin = pinyin.substring(pinyin.indexOf("(") + 1,
					pinyin.lastIndexOf(")"));
		}else{
			pinyin = null;
		}

		if (pinyin != null) {
			pinyinval = pinyin.split(",");
		}

		return pinyinval;

	}
}
