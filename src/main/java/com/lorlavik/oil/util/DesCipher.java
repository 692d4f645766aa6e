/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding, carrying the ciphertext
 * as lowercase hex. The string methods convert text with the platform default charset, pass the
 * bytes through desCipher, and convert the result to or from hex. Both sides must therefore use
 * the same key and charset.
 */
package com.lorlavik.oil.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {

	public static String encryptToHex(String key, String data)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		return toHexString(encryptToBytes(key, data));
	}

	public static byte[] encryptToBytes(String key, String data)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		return desCipher(key, Cipher.ENCRYPT_MODE, data.getBytes());
	}

	public static String decryptFromHex(String key, String data)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		byte[] srcBytes = fromHexString(data);
		return new String(decryptBytes(key, srcBytes));
	}

	public static byte[] decryptBytes(String key, byte[] data)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		return desCipher(key, Cipher.DECRYPT_MODE, data);
	}

	private static byte[] desCipher(String key, int mode, byte[] data)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		SecureRandom sr = new SecureRandom();
		// DESKeySpec uses the first 8 bytes of the key and throws InvalidKeyException if fewer are
		// given. A new key and cipher are built on every call.
		DESKeySpec dks = new DESKeySpec(key.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey securekey = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, securekey, sr);
		return cipher.doFinal(data);
	}

	public static String toHexString(byte[] buf) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < buf.length; i++) {
			// Masking with 0xff turns a signed byte into 0..255, and single digits get a leading
			// zero, e.g. -1 becomes "ff" and 10 becomes "0a", so the output is always two
			// characters per byte.
			String tmp = Integer.toHexString(buf[i] & 0xff);
			if (tmp.length() == 1) {
				result.append("0" + tmp);
			} else {
				result.append(tmp);
			}
		}
		return result.toString();
	}

	public static byte[] fromHexString(String s) {
		// Odd-length input returns null. Each pair is decoded as a hex literal, e.g. "ff" gives
		// 255, which byteValue wraps to -1, and a non-hex pair throws NumberFormatException.
		if ((s.length() % 2) == 1) {
			return null;
		}
		byte[] buf = new byte[s.length() / 2];
		for (int i = 0; i < s.length(); i += 2) {
			String tmp = "0x" + s.substring(i, i + 2);
			buf[i / 2] = Integer.decode(tmp).byteValue();
		}
		return buf;
	}
}
