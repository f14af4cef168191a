package com.IXVADOR.viewer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

/**
 * Implements the KeyValueLookup interface by parsing 
 * a number with a DecimalFormat built from the pattern. 
 */
public class NumberParser implements KeyValueLookup
{

	/**
	 * @see com.IXVADOR.viewer.KeyValueLookup#lookupValue(java.lang.String, java.lang.String)
	 */
	public Object lookupValue(final String pattern, final String text) {
		
		final ParsedToken pt = new ParsedToken(pattern);
		final DecimalFormat format = new DecimalFormat();
		// If the pattern names a separator, it replaces the US decimal separator. Otherwise the
		// format keeps the US symbols.
		final DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
		
		if(pt.isSuffixFound()) {
			symbols.setDecimalSeparator(pt.getSuffix());
		}
		format.setDecimalFormatSymbols(symbols);
		// With ',' as the suffix, grouping is off, so "1,5" reads as 1.5 and not as 15.
		format.setGroupingUsed(pt.getSuffix() != ',');
		if(pt.isPrefixed()) {
			format.setNegativePrefix(pt.getPrefix()); 
		}
		Number number = null;
		try {
			// DecimalFormat.parse reads the longest leading number, so "12abc" gives 12.
			number = format.parse(text);
		} catch (ParseException e) {
			// Text with no leading number gives null.
			number = null;
		}
		return number;
	}
}
