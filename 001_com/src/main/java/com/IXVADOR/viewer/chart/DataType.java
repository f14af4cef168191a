/*
 * Four type constants compared by int code; fromName maps the strings dateTime, number and boolean
 * and turns any other string into NONE, which SortKey compares as plain text.
 */
package com.IXVADOR.viewer.chart;

public class DataType
{
	protected static final DataType NONE = new DataType(0); protected static final DataType DATE_TIME = new DataType(1);
	protected static final DataType NUMBER = new DataType(2); protected static final DataType BOOLEAN = new DataType(3);

	private final int val;
	
	private DataType(int v)
	{
		this.val = v;
	}
	
	protected boolean matches(DataType dt)
	{
		return (this.val == dt.val);
	}
	
	protected static DataType fromName(String s)
	{
		if(s.equals("dateTime"))
			return DATE_TIME;
		else
			if(s.equals("number"))
				return NUMBER;
			else
				if(s.equals("boolean"))
					return BOOLEAN;
				else
					return NONE;
	}
}
