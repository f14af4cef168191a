package com.alveto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Gives the hex digest that a signed text is checked against: the MD5 digest of the text's bytes,
 * cut to its first 'length' bytes and written as lower-case hex, two digits a byte.
 */
final class DigestEncoder {

	static String encode(byte[] data, int length) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder hex = new StringBuilder();
			for (int i = 0; i < Math.min(length, digest.length); i++) {
				hex.append(String.format("%02x", digest[i] & 0xFF));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException nsaex) {
			System.err.println("Unexpected lack of MD5 support");
			return null;
		}
	}
}
