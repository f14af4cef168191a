package com.IXVADOR.viewer;

/**
 * Exception raised by chart operations.
 *
 */
public class ElementNotFoundException extends Exception {


	/**
	 * Default constructor, creates an {@link ElementNotFoundException} object
	 */
	public ElementNotFoundException() {
	}

	/**
	 * Constructor, creates a {@link ElementNotFoundException} object and sets its
	 * exception message
	 * @param message Exception message
	 */
	public ElementNotFoundException(String message) {
		// This is a checked exception, so callers must catch or declare it. ChartCore catches
		// it from item lookup and logs it.
		super(message);
	}

	/**
	 * Constructor, creates a {@link ElementNotFoundException} object with the specified message and
	 * specified cause, typically another exception wrapped by this one.
	 * @param message Detail message.
	 * @param cause The cause
	 */
	public ElementNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructor, creates a {@link ElementNotFoundException} object with the specified cause.
	 * @param cause The cause.
	 */
	public ElementNotFoundException(Throwable cause) {
		super(cause);
	}
}
