package com.IXVADOR.viewer;

/**
 * Generic API exception. 
 */
public class ViewerException2 extends Exception
{


	/**
	 * No message provided.
	 */
	public ViewerException2() {
		super();
	}
	
	/**
	 * Prose describing the exception.
	 * @param s The message.
	 */
	public ViewerException2(final String s) {
		super(s);
	}
	
	/**
	 * Prose describing the exception.
	 * @param s The message.
	 * @param c Reference to underlying exception.
	 */
	public ViewerException2(final String s, final Throwable c) {
		// Keeps the cause, so its stack trace is reported with this one.
		super(s, c);
	}

	/**
	 * Capture thrown exception.
	 * @param c Reference to underlying exception.
	 */
	public ViewerException2(final Throwable c) {
		super(c);
	}
}
