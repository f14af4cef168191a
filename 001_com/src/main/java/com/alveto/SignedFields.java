package com.alveto;

/**
 * The fields of a signed text, as SignatureVerifier.verify splits them at the separator once the
 * signature has been checked.
 */
public final class SignedFields {

	private final String[] fields;

	public SignedFields(String[] fields) {
		this.fields = fields;
	}
}
