/*
 * Encrypts and decrypts text with DES, using a key built from a password string's bytes. The
 * ciphertext is carried as Base64 with '/', '+' and '=' swapped for '-', '_' and '.'. encrypt and
 * decrypt apply these swaps in opposite directions and return an empty string on any failure.
 * getParameter URL-encodes a string and then encrypts it with a fixed key.
 */
package com.zenrizo.tools;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 *DES 加密
 */
public class DESCoder {

	public static byte[] desEncrypt(byte[] data, String pass) throws Exception {
		SecureRandom sr = new SecureRandom();
		// DESKeySpec uses the first 8 bytes of the password and throws if it has fewer.
		DESKeySpec dks = new DESKeySpec(pass.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key = keyFactory.generateSecret(dks);
		// getInstance("DES") takes the provider's default mode and padding; desDecrypt asks for
		// the same name, so the two directions match.
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.ENCRYPT_MODE, key, sr);
		return cipher.doFinal(data);

	}

	/**
	 * 对数据解密
	 * 
	 * @param src
	 * @param pass
	 * @return
	 * @throws Exception
	 */
	public static byte[] desDecrypt(byte[] src, String pass) throws Exception {
		SecureRandom sr = new SecureRandom();
		DESKeySpec dks = new DESKeySpec(pass.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, key, sr);

		return cipher.doFinal(src);
	}

	public static String encrypt(String message, String key) {
		String encrypt_info = "";
		try {
			// getBytes() uses the platform default charset, as does the String built in decrypt,
			// so both ends must share that charset.
			encrypt_info = base64Encode(desEncrypt(message.getBytes(), key));
			// Example: Base64 "ab/+c=" leaves here as "ab-_c.".
			encrypt_info = encrypt_info.replace("/", "-");
			encrypt_info = encrypt_info.replace("+", "_");
			encrypt_info = encrypt_info.replace("=", ".");
		} catch (Exception e) {

		}
		return encrypt_info;
	}

	/**
	 * 解密
	 * 
	 * @param message
	 * @param key
	 * @return
	 */
	public static String decrypt(String message, String key) {
		String encrypt_info = "";

		try {
			// Undoes encrypt's swaps before decoding: '-' back to '/', '_' to '+', '.' to '='.
			byte[] de = base64Decode(message.replace("-", "/").replace("_", "+")
					.replace(".", "="));
			encrypt_info = new String(desDecrypt(de, key));
		} catch (Exception e) {
			encrypt_info = "";
		}
		return encrypt_info;
	}

	/**
	 * BASE64编码
	 * 
	 * @param key
	 * @return
	 */
	public static String base64Encode(byte[] key) {
		// A null input gives null rather than an exception.
		if (key == null) {
			return null;
		}
		String b = new String();
		Base64 de = new Base64();
		b = de.encode(key);
		return b;

	}

	/**
	 * BASE64解码
	 * 
	 * @param value
	 * @return
	 * @throws IOException
	 */
	public static byte[] base64Decode(String value) throws IOException {
		if (value == null) {
			return null;
		}
		byte[] b = null;
		Base64 de = new Base64();
		b = de.decode(value);
		return b;
	}

	// 加密
	public static String getParameter(String sStr) throws IOException {
		String Key = "KEY_HERE";// 加密key;
		String sParameter = "";
		try {
			// URLEncoder.encode without a charset argument uses the platform default encoding.
			sStr = URLEncoder.encode(sStr);

			// DES加密
			sParameter = encrypt(sStr, Key);
		} catch (Exception ex1) {

		}
		return sParameter;
	}
}
