package com.IXVADOR.timebar;

import com.IXVADOR.viewer.ChartCore;
import com.IXVADOR.viewer.EventManager;
import com.IXVADOR.viewer.IEventManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.TimeZone;

/**
 * Maps I2 timezone IDs to Java timezones using the timezones.properties mapping file,
 * which is loaded on first use.
 */
public class TimeZoneIDMapper
{
    private final IEventManager mEventManager;

    private Properties mProperties;
    private boolean    mIsMapLoaded;

    /**
     * Constructor that takes the EventManager used to raise events such as
     * problems loading the timezone mapping table.
     *
     * @param eventManager The TimeZoneIDMapper object will use the donated EventManager to log data
     */
    public TimeZoneIDMapper(IEventManager eventManager)
    {
        mProperties  = new Properties();
        // The map is loaded on the first lookup, not here.
        mIsMapLoaded = false;
        mEventManager = eventManager;
    }

    public TimeZone getJavaTimeZone(String i2TimeZoneId)
    {
        if(!mIsMapLoaded)
        {
            // A failed load leaves the flag false, so loading is retried on every lookup.
            loadTimeZoneMap();
        }

        // Spaces and colons are dropped before lookup, so "GMT +01:00" and "GMT+0100" find the
        // same key. A null ID throws NullPointerException.
        String cleanedI2TimezoneID = stripUnwantedCharacters(i2TimeZoneId);
        String timeZoneId = mProperties.getProperty(cleanedI2TimezoneID);
        TimeZone retTimezone = null;
        if ( null == timeZoneId )
        {
            retTimezone = null;
        }
        else
        {
            // TimeZone.getTimeZone returns GMT for an unknown ID rather than null. So the warning
            // below fires only when the map has no entry.
            retTimezone = TimeZone.getTimeZone( timeZoneId );
        }

        // raise warning if invalid timezone detected
        if(retTimezone == null)
        {
            mEventManager.raiseEvent(EventManager.Event.WARNING, "Timezone '" + i2TimeZoneId + "' is invalid.");
        }

        // Returns null for unmapped IDs, and callers must handle that.
        return retTimezone;
    }

    private String stripUnwantedCharacters( String s )
    {
        // remove these characters: ' ', ':'
        String charsToStrip = " :";
        int size = s.length();
        StringBuffer buf = new StringBuffer( size );
        for ( int i = 0; i < size; i++ )
        {
            if ( -1 == charsToStrip.indexOf( s.charAt( i ) ) )
            {
                buf.append( s.charAt( i ) );
            }
        }
        return buf.toString();
    }

    /**
     * This loads the mapping from published timezone ID's to their Java equivalents.
     */
    private void loadTimeZoneMap()
    {
        String fileName = "timezones.properties";
        try
        {
            if (fileName != null)
            {
                // The file name is resolved relative to ChartCore's package.
                try (InputStream in = ChartCore.class.getResourceAsStream(fileName))
                {
                    mProperties.load(in);
                }
                mIsMapLoaded = true;
            }
            else
            {
                mEventManager.raiseEvent(EventManager.Event.ERROR, "Property file name missing.");
            }
        }
        catch (IOException e)
        {
            mEventManager.raiseException(EventManager.Event.ERROR, "Failed to load " + fileName, e);
        }
        catch (IllegalArgumentException e)
        {
            mEventManager.raiseException(EventManager.Event.ERROR, "File " + fileName + " contains invalid data", e);
        }
    }

}
