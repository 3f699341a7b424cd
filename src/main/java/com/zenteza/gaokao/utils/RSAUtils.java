/*
 * Builds the server RSA public key from a Base64 X.509 constant. The key is decoded again on every
 * call, and EncryptUtils.encodeRsa uses it.
 */
package com.zenteza.gaokao.utils;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class RSAUtils {

	/**
	 * 服务器公钥(X.509, Base64)
	 */
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDYWGTHerIEnLIfueE8WMJz+Y9vbWV4Vs3+zKezN7H75cTvHp2y1SszTa1unugW0dkEVJ3f2Pd6zRmyqfKu+OaBRJFuekYjETwiKR595vdktFyYBDqKkYtb0s72PUb9zNm8VuXSHREKTdDKppLN0vogaXwJNaBujloASf8eCdUc5wIDAQAB";

	public static PublicKey getPublicKey() {
		try {
			return KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
