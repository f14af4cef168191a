/*
 * Formats dates with SimpleDateFormat and swaps a three-letter day-of-month field for an ordinal
 * name looked up in a table. The table is built once, when the class loads, from a localised list
 * of 31 names. format handles a single date. formatRange formats two dates with the same pattern:
 * the first occurrence of each field takes the begin date and any repeat of that field takes the
 * end date.
 */
package com.IXVADOR.timeline;

import com.IXVADOR.viewer.text.LocaleStrings;

import java.text.AttributedCharacterIterator;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

/** Extends date formatting to support &quot;st&quot;, &quot;nd&quot;, etc, after numeric days. */
public class OrdinalDateFormat {

    private static final String ORDINAL_SUFFIXES =
            "1st|2nd|3rd|4th|5th|6th|7th|8th|9th|10th|" +
            "11th|12th|13th|14th|15th|16th|17th|18th|19th|20th|" +
            "21st|22nd|23rd|24th|25th|26th|27th|28th|29th|30th|" +
            "31st";
    private static final String[] ORDINAL_NAMES;
    static {
        // The translated list is split on '|' so that index 0 holds day 1's name and index 30
        // holds day 31's.
        String[] daysOfMonth = LocaleStrings.translateWithCase(ORDINAL_SUFFIXES, true).split("\\|");
        ORDINAL_NAMES = new String[31];
        if (daysOfMonth.length != ORDINAL_NAMES.length) {
            System.err.println("Warning: " + Integer.toString(daysOfMonth.length) + " ordinal day strings provided (expected " + ORDINAL_NAMES.length + "): " + LocaleStrings.translate(ORDINAL_SUFFIXES));
        }
        // Copies as many names as were supplied. The warning above does not stop class loading.
        System.arraycopy(daysOfMonth, 0, ORDINAL_NAMES, 0, daysOfMonth.length);
    }
    
    private SimpleDateFormat formatter;
    
    public OrdinalDateFormat(String pattern, TimeZone timeZone) {
        this(pattern);
        formatter.setTimeZone(timeZone);
    }
    
    public OrdinalDateFormat(String pattern) {
        // The pattern is translated before it is parsed, so the pattern letters that take effect
        // are those of the translated string.
        formatter = new SimpleDateFormat(LocaleStrings.translateWithCase(pattern, true));
    }
    
    public String format(Date date) {
        FieldPosition pos = new FieldPosition(DateFormat.Field.DAY_OF_MONTH);
        StringBuffer buf = new StringBuffer();
        formatter.format(date, buf, pos);
        // A field width of 3 marks a 'ddd' pattern, which pads the day to three digits, e.g. "005"
        // on day 5. That run is replaced by ORDINAL_NAMES[4]. The day is read from the calendar
        // that format just set to the date.
        if (pos.getEndIndex() - pos.getBeginIndex() == 3) {
            buf.replace(pos.getBeginIndex(), pos.getEndIndex(), ORDINAL_NAMES[formatter.getCalendar().get(Calendar.DAY_OF_MONTH) - 1]);
        }
        return buf.toString();
    }
    
    public String formatRange(Date beginDate, Date endDate) {
        Set alreadySeenFields = new HashSet();
        // The cloned calendar is used so that setting the begin or end date here leaves the
        // formatter's own calendar unchanged.
        Calendar calendar = (Calendar)formatter.getCalendar().clone();
        AttributedCharacterIterator beginIter = formatter.formatToCharacterIterator(beginDate);
        AttributedCharacterIterator endIter = formatter.formatToCharacterIterator(endDate);
        StringBuffer buf = new StringBuffer(Math.max(beginIter.getEndIndex() - beginIter.getBeginIndex(), endIter.getEndIndex() - endIter.getBeginIndex()));
        // The two iterators are advanced run by run in lockstep, not char by char. Both come from
        // the same pattern, so their runs line up even when field texts differ in length, e.g.
        // month names.
        do {
            Collection beginAttrs = beginIter.getAttributes().values();
            if (!beginAttrs.isEmpty()) {
                if (beginAttrs.size() != 1) {
                    System.err.println("Unexpected date format somehow has a single field multiply attributed");
                }
                DateFormat.Field field = (DateFormat.Field)beginAttrs.iterator().next();
                // On a field's first occurrence, non-day fields fall through to the plain copy
                // below, which appends the begin text.
                if (alreadySeenFields.add(field)) {
                    // We haven't seen this field yet; append the begin portion and keep going.
                    if (field == DateFormat.Field.DAY_OF_MONTH && (endIter.getRunLimit() - endIter.getRunStart() == 3)) {
                        // The day of month gets the ordinal name (e.g. "3rd", "31st").
                        calendar.setTime(beginDate);
                        buf.append(ORDINAL_NAMES[calendar.get(Calendar.DAY_OF_MONTH) - 1]);
                        beginIter.setIndex(beginIter.getRunLimit());
                        endIter.setIndex(endIter.getRunLimit());
                        continue;
                    }
                }
                else {
                    // We've seen this field before; append the end portion.
                    int endRunLength = endIter.getRunLimit() - endIter.getRunStart();
                    // On a repeat of a field, the end date's text is used. For example, "ddd MMMM
                    // - ddd MMMM yyyy" gives the begin day and month, then the end day and month,
                    // then the begin year.
                    if (field == DateFormat.Field.DAY_OF_MONTH && endRunLength == 3) {
                        // The day of month gets the ordinal name (e.g. "3rd", "31st").
                        calendar.setTime(endDate);
                        buf.append(ORDINAL_NAMES[calendar.get(Calendar.DAY_OF_MONTH) - 1]);
                        endIter.setIndex(endIter.getRunLimit());
                    }
                    else {
                        for (int i = 0; i < endRunLength; ++i) {
                            buf.append(endIter.current());
                            endIter.next();
                        }
                    }
                    beginIter.setIndex(beginIter.getRunLimit());
                    continue;
                }
            }
            // Unattributed runs are literal text, so they are copied from the begin iterator, and
            // the matching end run is skipped.
            int endRunLength = beginIter.getRunLimit() - beginIter.getRunStart();
            for (int i = 0; i < endRunLength; ++i) {
                buf.append(beginIter.current());
                beginIter.next();
            }
            endIter.setIndex(endIter.getRunLimit());
        } while (beginIter.getIndex() < beginIter.getEndIndex());
        return buf.toString();
    }
}
