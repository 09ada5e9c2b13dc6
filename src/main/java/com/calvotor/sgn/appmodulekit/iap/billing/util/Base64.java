package com.calvotor.sgn.appmodulekit.iap.billing.util;

/**
 * Base64 encoding for the receipt handed to Unity: standard alphabet, padded, on one line.
 */
public class Base64 {
	public static String encode(byte[] source) {
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}
}
