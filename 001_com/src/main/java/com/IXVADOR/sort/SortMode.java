/*
 * Instances exist only as the fixed constants, because the constructor is private; isSame compares
 * them by their integer code.
 */
package com.IXVADOR.sort;

/**
 * Defines the mode of sort to apply.
 */

public class SortMode {

	static protected final SortMode NONE = new SortMode(0);
	static protected final SortMode BY_COUNT = new SortMode(1);
	static protected final SortMode BY_PROPERTY = new SortMode(3);
	
	private int code;
	
private SortMode(int value) {
	code = value;
}

public boolean isSame(SortMode other) {
	return code == other.code;
}

};
