package com.IXVADOR.viewer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

/**
 * A class implementing <code>PropertyParser</code> to parse a string 
 * according to the property format directives. 
 */
public class NumberPropertyParser
    implements PropertyParser {

  public NumberPropertyParser() {
    super();
  }

  public Object parse(String formatString, String value) {
    CustomNumberFormat custformat = new CustomNumberFormat(formatString);
    // Set up the java DecimalFormat to do our parsing for us
    DecimalFormat format = new DecimalFormat();
    // Symbols start from the US locale so parsing does not depend on the machine's locale; only
    // the decimal separator can be overridden.
    DecimalFormatSymbols decSym = new DecimalFormatSymbols(Locale.US);
    if (custformat.isDecimalSymbolSet()) {
      decSym.setDecimalSeparator(custformat.getDecimalSymbol());
    }
    format.setDecimalFormatSymbols(decSym);
    // Set the grouping based on whether it conflicts with
    // the chosen decimal indicator
    format.setGroupingUsed(custformat.getDecimalSymbol() != ',');
    if (custformat.isNegativePrefixSet()) {
      format.setNegativePrefix(custformat.getNegativePrefix());
    }
    Number retNum = null;
    try {

      // Text after a leading number is ignored, e.g. "12abc" parses as 12.
      retNum = format.parse(value);
    }
    catch (ParseException pe) {

      // A value that cannot be parsed yields null instead of an exception.
      retNum = null;
    }
    return retNum;
  }
}
