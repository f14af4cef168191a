package com.IXVADOR.viewer;

/**
 * EndNotFoundException signals that an end could not be found.
 * 
 */
public class EndNotFoundException extends Exception {
	/**
	 * Default constructor for the exception
	 */
	public EndNotFoundException() {
		// Checked exception, so callers must catch or declare it. Every constructor only passes
		// its message and cause through to Exception.
		super();
	}

	/**
	 * Construct with a message
	 * @param message - Description of exception
	 */
	public EndNotFoundException(String message) {
		super(message);
	}

	/**
	 * Construct with a message and throwable
	 * @param message - Description of exception
	 * @param cause - A throwable instance
	 */
	public EndNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}
	
	/**
	 * Construct with a throwable
	 * @param cause - A throwable instance
	 */
	public EndNotFoundException(Throwable cause) {
		super(cause);
	}

 }
