/*
 * Crypto helpers for the request layer. A static block loads the native library that supplies the
 * signing key, and the class offers RC4 decryption of Base64 payloads and RSA encryption to
 * Base64. Checked crypto errors are rethrown as IllegalStateException, so callers do not catch
 * them.
 */
package com.zenteza.gaokao.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PublicKey;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具，签名密钥保存在native库中
 */
public class EncryptUtils {

	static {
		// Runs at class load, so if the library is missing, the first use of the class fails, even
		// for a call to decodeRc4 alone.
		System.loadLibrary("gaokao");
	}

	/**
	 * 请求签名所用的密钥
	 */
	public static native String getKeyFromC();

	/**
	 * RC4解密Base64编码的数据
	 */
	public static String decodeRc4(String key, String data) {
		try {
			Cipher cipher = Cipher.getInstance("RC4");
			// The key string's UTF-8 bytes are the RC4 key, and the decrypted bytes are read as
			// UTF-8 text.
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "RC4"));
			return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * RSA公钥加密，结果Base64编码
	 */
	public static String encodeRsa(PublicKey key, String data) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// NO_WRAP keeps the Base64 on one line with no line breaks.
			return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
