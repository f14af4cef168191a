/*
 * Parses date text with a SimpleDateFormat-style pattern after rewriting that pattern into a form
 * SimpleDateFormat accepts. lookupValue uses its first argument as the pattern and its second as
 * the text to parse. The pattern's letters are remapped outside quoted literals, a lowercase z
 * turns on rewriting of the text's offset to four digits, and a bare T is quoted. The text is then
 * parsed in English, in GMT unless the pattern had a lowercase z, and a parse failure yields null
 * instead of an exception.
 */
package com.IXVADOR.viewer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Dynamically parses date and time values using the syntax from SimpleDateFormat.
 */

public class DateParser implements KeyValueLookup
{
    /** Upper-case time zone pattern letter. */

    private static final char ZULU = 'Z';

    /** Parses a date value with a date pattern; returns null if it cannot be parsed. */

    public Object lookupValue(String inValue, String inFormat)
    {
        // Subclasses can override acceptsPattern to reject a pattern; it receives the first
        // argument, which serves as the pattern.
        if (!acceptsPattern(inValue)) {
            return null;
        }
        // The pattern is edited in place as a char array, so each step below sees the previous
        // step's replacements.
        char[] value = inValue.toCharArray();
        normalizeChars(value);
        // zulu is true only if a lowercase z stood outside quotes; it becomes Z, for which
        // SimpleDateFormat expects a numeric offset such as +0500.
        boolean zulu = replaceLowerZ(value);
        String adjustedFormat = inFormat;
        if (zulu) {
            // fixOffset rewrites the text, not the pattern, so the text's offset has the
            // four-digit form Z needs.
            adjustedFormat = fixOffset(value, adjustedFormat);
        }
        String quoted = new String(value);
        quoted = quoteLiterals(quoted);
        // Locale.ENGLISH keeps month and day names English whatever the default locale is.
        SimpleDateFormat sdf = new SimpleDateFormat(quoted, Locale.ENGLISH);
        applyTimeZone(zulu, sdf);
        Date result;
        try {
            // parse(String) reads from the start of the text; a ParseException is caught and
            // turned into a null result.
            result = sdf.parse(adjustedFormat);
        }
        catch (ParseException e) {
            result = null;
        }
        return result;
    }

    /** Removes a time zone offset from a value when its signs do not match the format. */

    protected static String fixTimeZoneOffset(String inFormat, String inValue)
    {
        // Counts every '+' and '-' in both strings; '#' tells countUntil to scan the whole array.
        char[] format = inFormat.toCharArray();
        char[] value = inValue.toCharArray();
        int vPlusCount = countUntil('+', '#', value);
        int vMinusCount = countUntil('-', '#', value);
        int fPlusCount = countUntil('+', '#', format);
        int fMinusCount = countUntil('-', '#', format);
        // Equal counts mean the value carries no extra offset, so it is returned as given.
        if ((vPlusCount == fPlusCount) && (vMinusCount == fMinusCount)) {
            return inValue;
        }
        // A plus-count mismatch picks '+', otherwise '-'; wantLoc counts that sign in the format
        // before its lowercase z, so the offset is taken to be the next such sign in the value.
        char[] sign = new char[]{vPlusCount != fPlusCount ? '+' : '-'};
        String plusOrMinus = new String(sign);
        int wantLoc = countUntil(sign[0], 'z', format);
        int startAt = 0;
        int toEnd = wantLoc + 1;
        // Each search starts one past the previous hit, so index 0 is never matched.
        for (int i = 0; i < toEnd; i++) {
            startAt = inValue.indexOf(plusOrMinus, startAt + 1);
        }
        int spaceAfter = inValue.indexOf(" ", startAt);
        // Drops the text from the sign up to the next space and keeps the rest: for format "a b"
        // and value "a +0100 b" the result is "a  b".
        String result = inValue.substring(0, startAt);
        if (spaceAfter != -1) {
            result += inValue.substring(spaceAfter, inValue.length());
        }
        return result;
    }

    /** Uses GMT on the formatter when the pattern has no time zone. */

    protected void applyTimeZone(boolean inZulu, SimpleDateFormat inFormat)
    {
        // A pattern without a lowercase z is parsed in GMT instead of the default time zone.
        if (!inZulu) {
            inFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
    }

    /** Returns true within this class.*/

    protected boolean acceptsPattern(String inFormat)
    {
        // Always true here, so lookupValue never stops at this check.
        return true;
    }

    /** Counts the occurrence of a letter in a format string. */

    private static int countUntil(char inWant, char inQuitOn, char[] inFormat)
    {
        // '#' as the stop letter disables stopping and the whole array is counted; any other
        // letter ends the count at its first occurrence.
        boolean stopOnLetter = inQuitOn != '#';
        int result = 0;
        for (int i = 0; i < inFormat.length; i++) {
            if (inFormat[i] == inWant) {
                result++;
            }
            else if (stopOnLetter) {
                if (inFormat[i] == inQuitOn) {
                    break;
                }
            }
        }
        return result;
    }

    /** Rewrites the time zone offset in a value as a four digit offset. */

    private String fixOffset(char[] inChars, String inFormat)
    {
        char[] format = inFormat.toCharArray();
        // Here inChars is the pattern and inFormat is the text; differing '+' counts pick '+' as
        // the offset sign, otherwise '-'.
        int inPlusCount = countUntil('+', '#', inChars);
        int fPlusCount = countUntil('+', '#', format);
        char[] sign = new char[]{inPlusCount != fPlusCount ? '+' : '-'};
        String plusOrMinus = new String(sign);
        // wantLoc is how many of that sign the pattern has before Z, so signs that match pattern
        // literals such as date dashes are skipped and the next one in the text is taken as the
        // offset sign.
        int wantLoc = countUntil(sign[0], 'Z', inChars);
        int startAt = 0;
        int toEnd = wantLoc + 1;
        for (int i = 0; i < toEnd; i++) {
            startAt = inFormat.indexOf(plusOrMinus, startAt + 1);
        }
        if (startAt == -1) {
            return inFormat;
        }
        int spaceAfter = inFormat.indexOf(" ", startAt);
        int colonAfter = inFormat.indexOf(":", startAt);
        String result;
        // A colon three places after the sign, as in +05:30, is simply removed, giving +0530.
        if (colonAfter != -1 && colonAfter == startAt + 3) {
            result = inFormat.substring(0, colonAfter) + inFormat.substring(colonAfter + 1);
        }
        else {
            if (spaceAfter == -1) {
                spaceAfter = inFormat.length();
            }
            // Otherwise the offset digits run from after the sign to the next space or the end of
            // the text.
            String timeZone = inFormat.substring(startAt + 1, spaceAfter);
            int len = timeZone.length();
            // A single digit is taken as the hour and gets a leading zero, then zeros are appended
            // up to four digits: +5 and +05 both become +0500.
            if (len == 1) {
                timeZone = '0' + timeZone;
                len++;
            }
            for (int i = 0; i < 4 - len; i++) {
                timeZone += '0';
            }
            result = inFormat.substring(0, startAt) + plusOrMinus + timeZone + inFormat.substring(spaceAfter, inFormat.length());
        }
        return result;
    }

    /** Processes the format string to make parsing easier. */

    private void normalizeChars(char[] inValue)
    {
        // Order matters: t is remapped while both quote kinds still mark literals, then double
        // quotes become single quotes, and g and f are remapped after that.
        replaceOutsideQuotes(inValue, 't', 'a');
        replaceOutsideQuotes(inValue, '\"', '\'');
        replaceOutsideQuotes(inValue, 'g', 'G');
        replaceOutsideQuotes(inValue, 'f', 'S');
    }

    /** Replaces a character outside quoted literals; returns true if any was replaced. */

    private boolean replaceOutsideQuotes(char[] inValue, char inWant, char inWantUpper)
    {
        boolean insideLiteral = false;
        boolean zulu = false;
        for (int i = 0; i < inValue.length; i++) {
            // Either quote character toggles the literal state before the current character is
            // tested.
            if ((inValue[i] == '\'') || (inValue[i] == '\"')) {
                insideLiteral = !insideLiteral;
            }
            // A double quote is replaced even inside a literal, because the second test ignores
            // insideLiteral when inWant is a double quote.
            if ((!insideLiteral && (inValue[i] == inWant)) || ((inValue[i] == inWant) && (inWant == '\"'))) {
                inValue[i] = inWantUpper;
                zulu = true;
            }
        }
        // True if any character was replaced, which is how replaceLowerZ detects a lowercase z.
        return zulu;
    }

    /** Adds quotes to all literals. */

    private String quoteLiterals(String inValue)
    {
        StringSplitter ss = new StringSplitter(inValue);
        // After splitting on single quotes the pieces alternate between outside and inside a
        // literal, starting outside.
        Vector split = ss.split("\'");
        boolean vLiteral = false;
        DelimitedVector dv = new DelimitedVector();
        for (int i = 0; i < split.size(); i++) {
            String str = (String)split.elementAt(i);
            if (!vLiteral) {
                ss = new StringSplitter(str);
                // Only outside pieces get each T wrapped in quotes, so ddTHH becomes dd'T'HH once
                // the pieces are rejoined with single quotes.
                String quoted = ss.replaceAll("T", "\'T\'");
                dv.addElement(quoted);
            }
            else {
                dv.addElement(str);
            }
            vLiteral = !vLiteral;
        }
        return dv.join('\'');
    }

    /** Replaces lowercase z with capital Z. */

    private boolean replaceLowerZ(char[] inValue)
    {
        return replaceOutsideQuotes(inValue, 'z', ZULU);
    }
}
