package com.IXVADOR.viewer;

import com.IXVADOR.viewer.chart.ChartElement;
import com.IXVADOR.viewer.chart.ValueSeries;

import java.util.Enumeration;

/**
 * Formatting any date for time.
 */
public class TimeFormatter
{

    /**
     * Gets the value of the name for the <code>serie</code>.
     *
     * @param element the element.
     * @param serie the series.
     * @param index the index position.
     * @return a formatted timestamp or the series name.
     */
    public static String formatTime(final ChartElement element, final ValueSeries serie, final int index)
    {
        // Only the date series of an element that has a date is formatted. Every other series
        // returns its raw value name.
        if (element.getChart().getDateSeriesName().equals(serie.getName()) && element.getDate() != null)
        {
            final String actualDate = serie.getValueName(index);
            if (actualDate != null)
            {
                final Enumeration enumeration = serie.getSeries().getSettings().getDateFormats().elements();
                String date = "";
                Object d = null;
                // Tries the configured formats in order until one parses. If none match, date is
                // the last format tried, or "" if there are none.
                while (enumeration.hasMoreElements() && d == null)
                {
                    date = (String) enumeration.nextElement();
                    final DateParser parser = new DateParser();
                    d = parser.lookupValue(date, actualDate);
                }

                final String computedDate = DateParser.fixTimeZoneOffset(date, actualDate);
                // Only an unchanged result gets a suffix: the element reference if there is one,
                // else "+0:00 UTC". A changed result falls back to the raw value.
                if (computedDate.equals(actualDate))
                {
                    final String mDate = DateParser.fixTimeZoneOffset(date, actualDate);
                    if (!"".equals(element.getReference()))
                    {
                        return mDate + ' ' + element.getReference();
                    }
                    return mDate + " +0:00 UTC";
                }
                return actualDate;
            }
            // A missing value name on the date series yields an empty string, not null.
            return "";
        }
        return serie.getValueName(index);
    }
}
