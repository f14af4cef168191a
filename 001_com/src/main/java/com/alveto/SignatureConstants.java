/*
 * Holds the values SignatureVerifier relies on. The modulus is used in its modPow step, the
 * three-digit chunk width is used when turning the decoded number into bytes, and the comma splits
 * the verified text into fields. encode turns a string into UTF-8 bytes and passes them to
 * DigestEncoder, and its result is what the expected digest is compared against.
 */
package com.alveto;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;

public final class SignatureConstants {

	private static final BigInteger MODULUS =
		new BigInteger(
			"34224069736533247679930119111416246064801927503837085744848687423757366074578434625849677770604682102029073993942084881559712236448076243657934784073701022470262415117273079744825007878365178272426766961312331530443525337532039075751087637686283903862309784363189910167862101906896325791889709456168841412829");

	protected static BigInteger getModulus() {
		return SignatureConstants.MODULUS;
	}

	protected static int getChunkDigits() {
		return 3;
	}

	protected static String getSeparator() {
		return ",";
	}

	/**
	 * Encode the String representing the digest
	 *
	 * @param digest The string version of the digest
	 * @return The encoded digest
	 */
	protected static String encode(String digest)
	{
		try {
			return DigestEncoder.encode(digest.getBytes("UTF-8"), 8);
		} catch (UnsupportedEncodingException ueex) {
			// Returning null makes matchesDigest compare the digest with null. That comparison is
			// false, so verify then throws SignatureException.
			System.err.println("Unexpected lack of UTF-8 support");
			return null;
		}
	}
}
