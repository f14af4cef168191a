/*
 * Turns a value into TRUE, FALSE or null using a format whose first two "|"-separated parts are
 * the true and false texts; matching ignores case.
 */
package com.IXVADOR.viewer;

import java.util.Vector;

public class BooleanPropertyParser implements PropertyParser
{
	@Override
	public Object parse(final String formatString, final String value)
	{
		final ExtendedString extFormatStr = new ExtendedString(formatString);
		final Vector trueFalseVals = extFormatStr.split("|");
		
		// The split must yield at least two elements, or elementAt throws
		// ArrayIndexOutOfBoundsException.
		final String trueStr = (String)trueFalseVals.elementAt(0);
		final String falseStr = (String)trueFalseVals.elementAt(1);
		
		// An empty true text makes any value other than the false text TRUE. With true "yes" and
		// an empty false text, "maybe" gives FALSE.
		if(trueStr.equalsIgnoreCase(value) || (!falseStr.equalsIgnoreCase(value) && trueStr.length() == 0))
		{
			return Boolean.TRUE;
		}
		else if(falseStr.equalsIgnoreCase(value) || falseStr.length() == 0)
		{
			return Boolean.FALSE;
		}
		else
		{
			return null;
		}
	}
}
