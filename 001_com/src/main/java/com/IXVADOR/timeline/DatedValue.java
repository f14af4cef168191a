/*
 * Pairs a fixed date with an integer value that can be replaced later; the constructor's first
 * argument is the value.
 */
package com.IXVADOR.timeline;

import java.util.Date;

public class DatedValue
{
	private final Date date;
	private int value;

	public DatedValue(int displayzone, Date date)
	{
		this.date = date;
		this.value = displayzone;
	}

	public void setValue(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return this.value;
	}

	protected Date getDate()
	{
		return date;
	}
}
