/*
 * Four shared instances wrap the integers 0 to 3, and the private constructor keeps any other
 * Level from being created outside this class.
 */
package com.IXVADOR.viewer;

class Level {

    protected static final Level zero = new Level(0);
    protected static final Level one = new Level(1);
    protected static final Level two = new Level(2);
    protected static final Level three = new Level(3);

	private final int value;
	
	private Level(int v) {
		value = v;
	}
}
