/*
 * Formats dates with a SimpleDateFormat built from a translated pattern, turning a day-of-month
 * field rendered three characters wide (a ddd pattern) into a translated ordinal such as 3rd. The
 * static block loads the ordinal words once for all instances. The two-date form prints one
 * pattern for a range: output is taken from the first date until a field repeats in the pattern,
 * and each repeated field is taken from the second date. Both dates must therefore format with
 * runs in matching positions.
 */
package com.IXVADOR.timebar;

import com.IXVADOR.viewer.ui.Translator;

import java.text.AttributedCharacterIterator;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.TimeZone;

/**
 * A date format wrapper to deal with ordinal days and translation.
 */
public class OrdinalDateFormat {

    private static final String DEFAULT_ORDINAL_DAYS =
        "1st|2nd|3rd|4th|5th|6th|7th|8th|9th|10th|" +
        "11th|12th|13th|14th|15th|16th|17th|18th|19th|20th|" +
        "21st|22nd|23rd|24th|25th|26th|27th|28th|29th|30th|31st";

    /* Ordinal day strings indexed by day of month minus one */
    private static final String[] sOrdinalDays = new String[31];

    static {
         // The translated list is split on | into one entry per day; a count other than 31
         // triggers the warning, extra entries are dropped and missing ones stay null.
         final String[] translatedOrdinalDays =
             Translator.translate( DEFAULT_ORDINAL_DAYS, true ).split("\\|");

         if (translatedOrdinalDays.length != 31) {
             System.err.println("Warning: " + Integer.toString(translatedOrdinalDays.length)
                 + " ordinal day strings provided (expected 31): " + Translator.translate( DEFAULT_ORDINAL_DAYS ));
         }
         System.arraycopy(translatedOrdinalDays, 0, sOrdinalDays, 0,
                 Math.min(translatedOrdinalDays.length, sOrdinalDays.length));
    }

    /* Use this to format dates */
    private SimpleDateFormat mFormat;

    public OrdinalDateFormat( String pattern, TimeZone timeZone )
    {
        this( pattern );
        // The time zone is applied after the one-argument constructor builds the format, so it
        // governs both format methods.
        mFormat.setTimeZone( timeZone );
    }

    public OrdinalDateFormat( String pattern )
    {
        mFormat = new SimpleDateFormat( Translator.translate(pattern, true) );
    }

    public String format( Date date )
    {
        final FieldPosition dayPos =
            new FieldPosition( DateFormat.Field.DAY_OF_MONTH );
        final StringBuffer result = new StringBuffer();

        mFormat.format( date, result, dayPos );
        // A day formatted with 1 or 2 characters (d or dd) is left alone. With ddd the 5th renders
        // as 005 and is replaced by sOrdinalDays[4]; after format, the format's calendar holds the
        // date that supplies the day number.
        if( dayPos.getEndIndex() - dayPos.getBeginIndex() == 3 ) // contains ordinals
        {
            result.replace( dayPos.getBeginIndex(), dayPos.getEndIndex(),
                    sOrdinalDays[mFormat.getCalendar().get( Calendar.DATE ) - 1] );
        }
        return result.toString();
    }

    public String format(Date from, Date to) {
        final HashSet<DateFormat.Field> fieldsInFrom = new HashSet<DateFormat.Field>();
        // A copy of the calendar, with the same zone, reads day numbers so that the format's own
        // calendar is not changed.
        final Calendar calendar = (Calendar) mFormat.getCalendar().clone();
        final AttributedCharacterIterator fromIterator = mFormat.formatToCharacterIterator( from );
        final AttributedCharacterIterator toIterator = mFormat.formatToCharacterIterator( to );
        final StringBuffer result = new StringBuffer(
                Math.max( fromIterator.getEndIndex() - fromIterator.getBeginIndex(),
                          toIterator.getEndIndex() - toIterator.getBeginIndex()) );

        do {
            final Collection fields = fromIterator.getAttributes().values();
            if( !fields.isEmpty() )
            {
                if( fields.size() != 1)
                    System.err.println("Unexpected date format somehow has a single field multiply attributed");
                final DateFormat.Field field = (DateFormat.Field) fields.iterator().next();
                // A field already seen marks the second half of the range and is taken from the
                // second date. For example, pattern ddd - ddd MMM with 1 and 3 March yields 1st,
                // then " - ", then 3rd, then " Mar" from the first date.
                if( !fieldsInFrom.add(field) )
                {
                    final int length = toIterator.getRunLimit() - toIterator.getRunStart();
                    // we move past one range in fromIterator. Copy and move past the corresponding
                    // range in toIterator (to bring it into the same place) and then move
                    // past the last character (we've finished this range in fromIterator)
                    if (field == DateFormat.Field.DAY_OF_MONTH && length == 3) {
                        calendar.setTime( to );
                        result.append(sOrdinalDays[calendar.get( Calendar.DATE ) - 1]);
                        toIterator.setIndex( toIterator.getRunLimit() );
                    } else {
                        for(int i = 0; i < length; i++) {
                            result.append(toIterator.current());
                            toIterator.next();
                        }

                    }
                    fromIterator.setIndex( fromIterator.getRunLimit() );
                    continue; // back to start of loop because we optimally advanced the iterator ranges
                }
                else  if( field == DateFormat.Field.DAY_OF_MONTH &&
                     toIterator.getRunLimit() - toIterator.getRunStart() == 3 )
                {
                    calendar.setTime( from );
                    result.append( sOrdinalDays[calendar.get( Calendar.DATE ) - 1] );
                    fromIterator.setIndex( fromIterator.getRunLimit() );//move past the day we just added in from
                    toIterator.setIndex( toIterator.getRunLimit() );
                    continue;//go back up to the loop termination logic
                }
            }
            // Literal text and first-seen fields are copied from the first date, and the second
            // iterator skips its matching run to stay aligned.
            final int length = fromIterator.getRunLimit() - fromIterator.getRunStart();
            for(int i = 0; i < length; i++) {
                result.append(fromIterator.current());
                fromIterator.next();
            }
            toIterator.setIndex( toIterator.getRunLimit() );
        } while (fromIterator.getIndex() < fromIterator.getEndIndex() );

        return result.toString();
    }
}
