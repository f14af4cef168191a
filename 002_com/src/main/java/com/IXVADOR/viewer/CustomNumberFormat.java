/*
 * Reads a negative prefix and a decimal symbol from a sample number string in which the digit '1'
 * marks the digit positions.
 */
package com.IXVADOR.viewer;

public class CustomNumberFormat {
    private char mDecimalSymbol;
    private boolean mDecimalSymbolSet = false;
    private String mNegativePrefix;
    private boolean mNegativeSymbolSet = false;

	protected CustomNumberFormat(String format) {
        // For "-1.1" the first '1' is at index 1, so the prefix is "-" and the next '1' at index 3
        // gives '.'. For "1,1" it gives ','. If the first '1' is further in, no prefix is read and
        // only the decimal symbol is.
        int ind = format.indexOf('1');
        if (ind == 1) {
            mNegativePrefix = format.substring(0, ind);
            mNegativeSymbolSet = true;
            ind = format.indexOf("1", ind + 1);
        } else if (ind == 0) {
            ind = format.indexOf("1", ind + 1);
        }
        if (ind > 0) {
            mDecimalSymbol = format.charAt(ind - 1);
            mDecimalSymbolSet = true; 
        }
    }

    protected boolean isDecimalSymbolSet() {
        return mDecimalSymbolSet;
    }

    protected boolean isNegativePrefixSet() {
        return mNegativeSymbolSet;
    }

	protected char getDecimalSymbol() {
		return mDecimalSymbol;
	}
	
	protected String getNegativePrefix() {
		return mNegativePrefix;
	}
}
