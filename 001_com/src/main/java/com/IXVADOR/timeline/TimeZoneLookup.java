package com.IXVADOR.timeline;

import com.IXVADOR.viewer.ChartCore;
import com.IXVADOR.viewer.EventLogger;
import com.IXVADOR.viewer.logging.EventType;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.TimeZone;

/**
 * A timezone string lookup system.
 * 
 * <p>
 * This class provides a function that takes a timezone string as an input and translates it to a Java timezone using a lookup table.
 * 
 * <p>
 * Timezones are stored in the <code>timezones.properties</code> resource.
 * 
 */
public class TimeZoneLookup {
   

    private final EventLogger errorHandler;
    
    /** Lookup table */
    private Properties	properties = new Properties();

    /** Whether table has been loaded yet */
    private boolean		loaded	   = false;

    /**
     * Constructor.
     * 
     * @param errorHandler the EventLogger which is notified if any errors take place
     */
    public TimeZoneLookup(final EventLogger errorHandler)
    {
        this.errorHandler = errorHandler;
    }

    /**
     * Tries to match the given timezone string to an identifier in the static timezone lookup table. If a match is found, the Java TimeZone is
     * output. Otherwise, a null value is returned and an error is logged.
     */
    public TimeZone getZone(final String timeZoneString)
    {
        // The table loads lazily on first use. If loading fails, loaded stays false and the next
        // call tries again.
        if (!loaded)
        {
            loadProperties();
        }
        // Spaces and colons are dropped before lookup, so keys in the properties file must be
        // written without them.
        String key = normalizeKey(timeZoneString);
        String javaTimeZoneId = properties.getProperty(key);
        TimeZone timeZone = null;
        if (javaTimeZoneId == null)
        {
            timeZone = null;
        }
        else {
            // TimeZone.getTimeZone returns GMT for an unknown ID rather than null. So the warning
            // below fires only when the key is absent from the table.
            timeZone = TimeZone.getTimeZone(javaTimeZoneId);
        }
        if (timeZone == null)
        {
            errorHandler.log(EventType.WARNING, "Timezone '" + timeZoneString + "' is invalid.");
        }
        return timeZone;
    }
    
    /**
     * Normalizes a time zone name by removing all spaces and colons.
     * 
     * @return the normalized key string
     */
    private String normalizeKey(final String timeZoneId)
    {
        final String lookFor = " :";
        // A null zone string throws NullPointerException here.
        int len = timeZoneId.length();
        StringBuffer normalKey = new StringBuffer(len);

        for (int x = 0; x < len; x++)
        {
            if (lookFor.indexOf(timeZoneId.charAt(x)) == -1)
                normalKey.append(timeZoneId.charAt(x));
        }

        return normalKey.toString();
    }

    /**
     * Loads the list of timezones from a text file.
     */
    private void loadProperties()
    {
        String PROPERTIES_FILE = "timezones.properties";
        try
        {
            if (PROPERTIES_FILE != null)
            {
                // The relative name resolves within ChartCore's package.
                try (InputStream in = ChartCore.class.getResourceAsStream(PROPERTIES_FILE))
                {
                    properties.load(in);
                }
                loaded = true;
            }
            else
            {
                errorHandler.log(EventType.ERROR, "Property file name missing.");
            }
        }
        catch (IOException ex)
        {
            errorHandler.log(EventType.ERROR, "Failed to load " + PROPERTIES_FILE, ex);
        }
        catch (IllegalArgumentException ex)
        {
            errorHandler.log(EventType.ERROR, "File " + PROPERTIES_FILE + " contains invalid data", ex);
        }
    }
}
