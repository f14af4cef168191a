package com.IXVADOR.viewer;

/**
 * Exception raised by chart operations.
 *
 */
public class ChartException extends Exception {


	/**
	 * Default constructor, creates an {@link ChartException} object
	 */
	public ChartException() {
	}

	/**
	 * Constructor, creates a {@link ChartException} object and sets its
	 * exception message
	 * @param message Exception message
	 */
	public ChartException(String message) {
		// This is a checked exception, so callers must catch or declare it. LinkRevealer catches
		// it from item lookup and logs it.
		super(message);
	}

	/**
	 * Constructor, creates a {@link ChartException} object with the specified message and
	 * specified cause, typically another exception wrapped by this one.
	 * @param message Detail message.
	 * @param cause The cause
	 */
	public ChartException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructor, creates a {@link ChartException} object with the specified cause.
	 * @param cause The cause.
	 */
	public ChartException(Throwable cause) {
		super(cause);
	}
}
