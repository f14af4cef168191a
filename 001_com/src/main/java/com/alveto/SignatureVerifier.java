package com.alveto;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

public final class SignatureVerifier {

	/**
	 * Verify the signature for a given digest.
	 *
	 * @param signature
	 *            RSA signature
	 * @param hexDigest
	 *            The expected digest
	 *
	 * @return the separated fields of the signed data
	 *
	 * @throws SignatureException
	 *             if the signature is invalid
	 */
	public final SignedFields verify(String signature, String hexDigest) throws SignatureException {

		ArrayList decParams = new ArrayList();

		int totalLength = 0;

		StringTokenizer st = new StringTokenizer(signature, "OO");
		while (st.hasMoreTokens()) {
			byte[] decResult = toByteChunks(raiseToExponent(new BigInteger(st.nextToken())));
			totalLength += decResult.length;
			decParams.add(decResult);
		}

		byte[] signedDigest = new byte[totalLength];
		int copyPos = 0;
		Iterator i = decParams.iterator();
		while (i.hasNext()) {
			byte[] copyArray = (byte[]) i.next();
			System.arraycopy(copyArray, 0, signedDigest, copyPos, copyArray.length);
			copyPos += copyArray.length;
		}

		String digestString = null;
		try {
			digestString = new String(signedDigest, "UTF-8");
		} catch (UnsupportedEncodingException ueex) {
			System.err.println("Unexpected lack of UTF-8 support");
			return null;
		}
		if (matchesDigest(hexDigest, digestString)) {
			StringTokenizer tokenizer = new StringTokenizer(digestString, SignatureConstants.getSeparator());
			String[] result = new String[tokenizer.countTokens()];
			int counter = 0;
			while (tokenizer.hasMoreTokens()) {
				result[counter++] = tokenizer.nextToken();
			}
			return new SignedFields(result);
		} else {
			throw new SignatureException("The signature is invalid.");
		}
	}

	/**
	 * Raises the input to the correct exponent
	 *
	 * @param encInt
	 *            The input
	 * @return The raised value
	 */
	private BigInteger raiseToExponent(BigInteger encInt) {
		BigInteger result = encInt.modPow(new BigInteger("22816046491022165119953412740944164043201285002558057163232458282504910716385623083899785180403121401352715995961389921039808157632050829105289856049133814938530961720272358159734826311608760119388405959009972167381400886479002333679484021419819919417272942189918818770019399881588129841929371123144538451923"), SignatureConstants.getModulus());
		return result;
	}

	/**
	 * Test whether the expected digest matches the encoded signed data
	 *
	 * @param hexDigest
	 *            The hex digest
	 * @param signedVersion
	 *            The digest after signing/unsigning
	 * @return true if they are the same
	 */
	private boolean matchesDigest(String hexDigest, String signedVersion) throws SignatureException {
		return hexDigest.equals(SignatureConstants.encode(signedVersion));
	}

	/**
	 * Converts a BigInteger to a byte array. The decimal digits are split
	 * into chunks of 'numDigits' digits; any leading digits left over form
	 * the first byte, and each following chunk is parsed into one byte.
	 *
	 * @param n
	 *            BigInteger to be converted to the byte array
	 *
	 * @return byte array
	 */
	private byte[] toByteChunks(BigInteger n) {
		String str = n.toString();
		int remainderDigits = str.length() % SignatureConstants.getChunkDigits();
		int length = str.length() / SignatureConstants.getChunkDigits();
		if (remainderDigits != 0) {
			length++;
		}

		byte[] bytes = new byte[length];

		int b = 0;
		int byteIndex = 0;

		/*
		 * Process leftover leading digits
		 */
		if (remainderDigits != 0) {
			b = Byte.parseByte(str.substring(0, remainderDigits));
			bytes[byteIndex++] = (byte) b;
		}

		/*
		 * Process other digits
		 */
		int charIndex = remainderDigits;
		int end;
		do {
			end = charIndex + SignatureConstants.getChunkDigits();
			b = Integer.parseInt(str.substring(charIndex, end));
			bytes[byteIndex++] = (byte) b;
			charIndex = end;
		} while (charIndex < str.length());

		return bytes;
	}
}
