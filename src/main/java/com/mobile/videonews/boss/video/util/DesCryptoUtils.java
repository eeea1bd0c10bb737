/*
 * Encrypts and decrypts text with Triple-DES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as Base64 text. The string methods convert text and key with the platform default
 * charset and Base64, then call the byte methods. The byte methods build a fresh cipher, key and
 * IV on each call. encrypt and decrypt are the same operations with the built-in key.
 */
package com.mobile.videonews.boss.video.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCryptoUtils {

	public static final String ALGORITHM = "DESede";
	public static final String TRANSFORMATION = "DESede/CBC/PKCS5Padding";

	/**
	 * Used whenever the caller passes a null IV; its 8 ASCII characters give the 8-byte IV that
	 * DESede CBC needs.
	 */
	public static final String DEFAULT_IV = "87654321";
	/**
	 * DESedeKeySpec reads the first 24 bytes of the key, so any key passed here must give at least
	 * 24 bytes or the byte methods return null.
	 */
	public static final String DEFAULT_KEY = "REPLACE_WITH_24_BYTE_KEY";
	
	public static String decrypt(String data) {
		return decryptWithKey(data, DEFAULT_KEY);
	}
	
	public static String encrypt(String source) {
		return encryptWithKey(source, DEFAULT_KEY);
	}
	
	/**
	 * Never throws for bad Base64 or a failed decryption: malformed Base64 input, a null result or
	 * an empty result all return the input string unchanged, so callers cannot tell plaintext from
	 * a failure.
	 */
	public static String decryptWithKey(String data, String key) {
		String result = "";
		try {
			byte[] a = Base64.decode(data, Base64.DEFAULT);
			byte[] b = decryptBytes(a, key.getBytes(), null);
			if (b != null && b.length > 0) {
				result = new String(b);
			} else {
				result = data;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			result = data;
		}
		return result;
	}
	
	/**
	 * Base64.DEFAULT inserts line breaks into long output and adds a trailing newline;
	 * decryptWithKey decodes with the same flag, so the line breaks are accepted on the way back.
	 */
	public static String encryptWithKey(String source, String key) {
		String result = "";
		result = Base64.encodeToString(encryptBytes(source.getBytes(), key.getBytes(), null), Base64.DEFAULT);
		return result;
	}
	
	/**
	 * Any exception here, such as a key shorter than 24 bytes, is printed and turned into a null
	 * return.
	 */
	public static byte[] encryptBytes(byte[] source, byte[] key, byte[] iv) {
		byte[] b = iv;
		if (iv == null) {
			b = DEFAULT_IV.getBytes();
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			DESedeKeySpec dks = new DESedeKeySpec(key);
			// 创建一个密匙工厂，然后用它把DESedeKeySpec转换成一个SecretKey对象
			SecretKeyFactory keyFactory = SecretKeyFactory
					.getInstance(ALGORITHM);
			SecretKey sk = keyFactory.generateSecret(dks);
			IvParameterSpec ips = new IvParameterSpec(b);
			cipher.init(Cipher.ENCRYPT_MODE, sk, ips);
			// 现在，获取数据并加密
			// 正式执行加密操作
			return cipher.doFinal(source);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * A wrong key or altered ciphertext usually fails the padding check in doFinal; the exception
	 * is caught and null is returned.
	 */
	public static byte[] decryptBytes(byte[] data, byte[] key, byte[] iv) {
		byte[] b = iv;
		if (iv == null) {
			b = DEFAULT_IV.getBytes();
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			DESedeKeySpec dks = new DESedeKeySpec(key);
			// 创建一个密匙工厂，然后用它把DESedeKeySpec转换成一个SecretKey对象
			SecretKeyFactory keyFactory = SecretKeyFactory
					.getInstance(ALGORITHM);
			SecretKey sk = keyFactory.generateSecret(dks);
			IvParameterSpec ips = new IvParameterSpec(b);

			cipher.init(Cipher.DECRYPT_MODE, sk, ips);
			// 现在，获取数据并解密
			// 正式执行解密操作
			return cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Round trip check: prints the Base64 ciphertext of "1", then its decryption, which should
	 * print "1" again.
	 */
	public static void main(String[] args) throws Exception {	
        String statement = "1";
        String encode= encryptWithKey(statement,DEFAULT_KEY);
        System.out.println(encode);
        String decode= decryptWithKey(encode,DEFAULT_KEY);
        System.out.println(decode);
	}

}
