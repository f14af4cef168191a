package com.alveto;

import org.junit.Test;

public class SignatureVerifierTest {

	/** A signature not made with the built-in key is refused. */
	@Test(expected = SignatureException.class)
	public void madeUpSignatureIsRefused() throws SignatureException {
		new SignatureVerifier().verify("1234567890OO9876543210", "0123456789abcdef");
	}
}
