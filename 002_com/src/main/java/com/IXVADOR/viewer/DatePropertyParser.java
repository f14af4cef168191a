package com.IXVADOR.viewer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * DatePropertyParser is used to turn Strings into
 * dates based on a user supplied format 
 * 
 */
public class DatePropertyParser implements PropertyParser
{

	/**
	 * A VDK 'z' is rewritten to this RFC 822 zone letter. resolveTimezone counts signs in the
	 * format only up to this letter.
	 */
	private static final char TZ_FORMAT_CHARACTER = 'Z';
	
	/**
	 * Takes in a format and date VDK String
	 * and converts it to a Date object. Will return null if Date is not in
	 * the correct format.
	 * @param formatString - A String defining the date format and which fields need
	 *  parsing. The following table outlines the mappings  between VDK and 
	 *  Java date formatting strings
	 *  	Symbol   Meaning                 Presentation
     *   		y		  year                    num
     *  		M		  month in year           num
     *  		d		  day in month            num
     *  		h		  hour in am/pm (1~12)    num
     *  		H		  hour in day (0~23)      num
     *  		m		  minute in hour          num
     *  		s		  second in minute        num
     *  		S		  millisecond             num
     *  		z		  time zone               general time zone
     *  		Z		  time zone               RFC 822 time zone
	 * @param value the date attribute value.
	 * @return a java.util.Date object of the relevant date.
	 */
	public Object parse(String formatString, String value)
	{
		// subclasses may refuse the format, in which case nothing is parsed
		if (allowFormatter(formatString) == false)
		{
			return null;
		}
		
		// first replace the necessary codes with java versions
		char[] formatChars = formatString.toCharArray();
		// This must run before escapeTs. Turning '"' into '\'' lets escapeTs treat double-quoted
		// text as quoted as well.
		replaceFormatCharacters(formatChars);
		boolean hasTimezone = replaceTimezoneCharacters(formatChars);
		if (hasTimezone)
		{
			// This runs after the z-to-Z swap, because resolveTimezone counts signs up to 'Z'.
			value = resolveTimezone(formatChars, value);
		}
		String newFormatString = new String(formatChars);
		// A literal "T" in the format has to be quoted for SimpleDateFormat
		newFormatString = escapeTs(newFormatString);
		
		// English is fixed so month names and am/pm markers parse the same under any default
		// locale.
		SimpleDateFormat format = new SimpleDateFormat(newFormatString, Locale.ENGLISH);
		// A format without a zone is parsed as GMT. Otherwise the zone comes from the value.
		initialiseTimezone(hasTimezone, format);
		
		// try and parse the string
		Date date;
		try
		{	
			date = format.parse(value);
		}
		catch (ParseException pex)
		{
			// An unparseable value yields null, the same result as a refused format.
			date = null;
		}
		
		return date;
	}

	/**
	 * Runs through the value removing as much odd time-zone information
	 * as possible.
	 * 
	 * @param format the date format the value should conform too.
	 * @param value the date value to be examined.
	 * @return string of the correectly format date value.
	 */
	protected static String removeTimeZone(final String format, final String value)
	{
		char[] valueChars = value.toCharArray();
		char[] formatChars = format.toCharArray();
		
		int plusCountF = howManyTo('+', '#', formatChars);
		int minusCountF = howManyTo('-', '#', formatChars);
		int plusCountV = howManyTo('+', '#', valueChars);
		int minusCountV = howManyTo('-', '#', valueChars);

		if (plusCountF == plusCountV && minusCountF == minusCountV) return value; 

		char timeZoneSign = '-';
		if (plusCountF != plusCountV)
		{
			timeZoneSign = '+';
		}
		
		char[] signChars = new char[1];
		signChars[0] = timeZoneSign;
		String signStr = new String(signChars);
		// This counts up to lowercase 'z', whereas resolveTimezone counts up to 'Z'.
		int signCountToZ = howManyTo(timeZoneSign, 'z', formatChars);
		
		
		// Find start of timezone value
		int timeZoneStart = 0;
		for (int i = 0; i < signCountToZ + 1; ++i)
		{
			// Searches begin at index 1, so a sign at index 0 is never taken as the zone.
			timeZoneStart = value.indexOf(signStr, timeZoneStart + 1);
		}

		int timeZoneEnd = value.indexOf(" ", timeZoneStart);
		
		String retStr = value.substring(0, timeZoneStart);
		if (timeZoneEnd != -1)
		{
			retStr += value.substring(timeZoneEnd, value.length());
		}
		return retStr;

	}
	
	protected void initialiseTimezone(boolean hasTimezone, SimpleDateFormat format)
	{
		if (!hasTimezone)
		{
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
		}
	}
	
	/**
	 * Do we allow the use of formatting characters, this has been broken out
	 * and made overridable so subclasses can prevent the usage of formatting
	 * characters.
	 * 
	 * @param formatString the date
	 * @return true if all is ok
	 */
	protected boolean allowFormatter(final String formatString)
	{
		return true;
	}
	 
	
	/**
	 * Counts the occurrences of a char, stopping at stopChar unless
	 * stopChar is '#'.
	 * 
	 * @param ch char to check for
     * @param stopChar character to stop on
	 * @param formatChars string to check
	 * @return number of the specfied char in the string
	 */
	private static int howManyTo(char ch, char stopChar, char[] formatChars)
	{
		int count = 0;
		for (int i = 0; i < formatChars.length; ++i)
		{
			if (formatChars[i] == ch)
			{
				++count;
			}
            else if (stopChar != '#' && formatChars[i] == stopChar)
            {
                return count;
            }
		}
		return count;
	}
	
	/**
	 * Resolve the timezone, some times we get sent +hhmm, +hh:mm and 
	 * +h all of which are normalized to +hhmm.
	 * 
	 * @param formatChars formatting date chars
	 * @param value supplied date value
	 * @return a supplied date value with modifications made to the timezone
	 */
	private String resolveTimezone(char[] formatChars,
								   String value)
	{
		// Example: format "HH:mm Z" and value "10:30 +1". The value has one more '+', so the sign
		// is '+'. No '+' precedes Z, so the first '+' from index 1 is used (index 6). The zone "1"
		// becomes "01" and then "+0100".
		char[] valueChars = value.toCharArray();
		int plusCountF = howManyTo('+', '#', formatChars);
		int plusCountV = howManyTo('+', '#', valueChars);

		char timeZoneSign = '-';
		if (plusCountF != plusCountV)
		{
			timeZoneSign = '+';
		}
		
		char[] signChars = new char[1];
		signChars[0] = timeZoneSign;
		String signStr = new String(signChars);
		// Signs before Z are skipped, e.g. the two '-' in "yyyy-MM-dd HH:mm Z", so the third '-'
		// in the value is taken as the zone.
		int signCountToZ = howManyTo(timeZoneSign, TZ_FORMAT_CHARACTER, formatChars);
		
		// Find start of timezone value
		int timeZoneStart = 0;
		for (int i = 0; i < signCountToZ + 1; ++i)
		{
			timeZoneStart = value.indexOf(signStr, timeZoneStart + 1);
		}

		if (timeZoneStart == -1)
		{
			// no timezone information, don't do anything
			return value;
		}
		
		int timeZoneEndStr = value.indexOf(" ", timeZoneStart);
		
		// need to find out if this is in the correct format first.
		int timeZoneSplit = value.indexOf(":", timeZoneStart);
		// A colon exactly three characters after the sign, as in "+01:00", is dropped to give
		// "+0100".
		if (timeZoneSplit != -1 &&
			timeZoneSplit ==  (timeZoneStart + 3))
		{
			// remove the ":";
			value = value.substring(0, timeZoneSplit) +
					value.substring(timeZoneSplit + 1);
		}
		else
		{
			if (timeZoneEndStr == -1)
			{
				timeZoneEndStr = value.length();
			}
			
			String timeZoneValue = value.substring(timeZoneStart + 1, timeZoneEndStr);
			
			int zoneLen = timeZoneValue.length();
			if (zoneLen == 1)
			{
				// single digit hour
				++zoneLen;
				timeZoneValue = "0" + timeZoneValue;
			}
			
			// pad to four digits
			for (int i = 0; i < (4 - zoneLen); ++i)
			{
				timeZoneValue += "0";
			}
			value = value.substring(0, timeZoneStart) + signStr + 
					timeZoneValue + value.substring(timeZoneEndStr, value.length());
		}
		return value; 
	}
	
	
	/**
	 * Replaces the VDK formatting characters with the appropriate
	 * Java equivalents.
	 * 
	 * @param formatChars
	 */
	private void replaceFormatCharacters(char[] formatChars)
	{
		replaceFormatCharacter(formatChars, 't', 'a');
		replaceFormatCharacter(formatChars, '"', '\'');
		replaceFormatCharacter(formatChars, 'g', 'G');
		replaceFormatCharacter(formatChars, 'f', 'S');
	}
	
    /**
	 * Replaces character.
	 * 
	 * @param formatterChars array of chars to replace
	 * @param oldChar old character to replace
	 * @param newChar new character to repalce with
	 * @return true if any character was replaced
	 */
	private boolean replaceFormatCharacter(char[] formatterChars, char oldChar,
			char newChar)
	{
		boolean found = false;
        boolean isEscaped = false;
		for (int i = 0; i < formatterChars.length; ++i)
		{
            // Both quote characters toggle the quoted state, so letters inside either kind of
            // quote are left unchanged.
            if (formatterChars[i] == '\'' || formatterChars[i] == '\"')
            {
                isEscaped = !isEscaped;
            }
            
			if ((!isEscaped && formatterChars[i] == oldChar)
				|| (formatterChars[i] == oldChar && oldChar == '"'))
			{
				formatterChars[i] = newChar;
				found = true;
			}
		}
		return found;
	}

	/**
	 * Quotes the unescaped 'T' characters so Java treats them as literals.
	 * 
	 * @param formatter the formatter to replace the 'T's in 
	 * @return the editted formatter
	 */
	private String escapeTs(String formatter)
	{
		// After splitting on quotes, sections alternate between outside and inside, starting
		// outside. A 'T' outside quotes becomes 'T' in quotes, e.g. "ddTHH" becomes "dd'T'HH".
		ExtendedString exFormatter = new ExtendedString(formatter);
		Vector formatterSplit = exFormatter.split("'");
		boolean escaping = false;
		ExtendedVector replacedVector = new ExtendedVector();
		for (int i = 0; i < formatterSplit.size(); ++i)
		{
			String section = (String)formatterSplit.elementAt(i);
			if (!escaping)
			{
				ExtendedString exSection = new ExtendedString(section);
				replacedVector.addElement(exSection.replace("T", "'T'"));
			}
			else
			{
				replacedVector.addElement(section);
			}
			escaping = !escaping;
		}
		
		return replacedVector.mergeToString('\'');
	}
	
	/**
	 * Swaps the timezone characters VDK uses with the timezone characters used in java 
	 * 
	 * @param formatChars chars to look through
	 * @return true if timezone characters are found
	 */
	private boolean replaceTimezoneCharacters(char[] formatChars)
	{
		// Only unquoted 'z' is swapped. The return value tells parse whether the format has a
		// zone.
		return replaceFormatCharacter(formatChars, 'z', TZ_FORMAT_CHARACTER);
	}
}
