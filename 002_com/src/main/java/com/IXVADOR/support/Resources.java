package com.IXVADOR.support;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.zip.CRC32;

/**
 * This class deals with checking certain properties in a file are correct.
 */
public final class Resources
{
    /**
     * This key and the version key are left out of the checksummed text, so both can be stamped
     * after the sum is taken.
     */
    private final static String CHECK_PROPERTY = "resources.stamp";
    private final static String VERSION_PROPERTY = "applet.version";

    private final Properties mProperties;

    /**
     * Loads the properties from the given stream. Read errors are ignored.
     * @param inStream The stream containing the properties file we
     * want to work with.
     */
    public Resources( InputStream inStream )
    {
        mProperties = new Properties();
        try
        {
            // A read error is swallowed, keeping whatever was loaded before it.
            mProperties.load( inStream );
        } catch ( IOException e )
        {
        }
    }
    /**
     * Checks the resourcefile is OK.
     * @return true if it is and false otherwise.
     */
    public boolean isResourceFileValid()
    {
        String calculatedChecksum = calcCheckSum();
        String statedChecksum = getString( CHECK_PROPERTY );
        // The calculated sum is never null, so a missing stamp gives false.
        return calculatedChecksum.equals( statedChecksum );
    }
    public String calcCheckSum()
    {
        CRC32 checksum = new CRC32();
        String propsString = createStringFromProps();
        // getBytes() uses the default charset, so non-ASCII values match only if stamping and
        // checking share it.
        checksum.update( propsString.getBytes() );
        // CRC32 values are unsigned 32-bit, so the stamp is a decimal from 0 to 4294967295.
        String strChecksum = Long.toString( checksum.getValue() );
        return strChecksum;
    }
    /**
     * Localized property access
     * @param key The property to look up.
     * @return The property value, or null if it is not present.
     */
    public String getString( String key )
    {
        return mProperties.getProperty( key );
    }
    /**
     * This method reads through all the properties and creates a big string so
     * that we can use the CRC method. It leaves out the CHECK_PROPERTY and
     * VERSION_PROPERTY themselves.
     * @return The big string.
     */
    private String createStringFromProps()
    {
        Enumeration keys = mProperties.keys();
        StringBuffer strBuffer = new StringBuffer( "" );
        /* We want these in a very well known order */
        List strVec = new ArrayList();
        while( keys.hasMoreElements() )
        {
            String key = (String) keys.nextElement();
            strVec.add( key );
        }
        // Keys enumerate in no fixed order, and sorting (here descending) makes the text
        // repeatable. Stamping and checking must keep this order identical.
        Collections.sort( strVec, Collections.reverseOrder() );
        /* Now that they are sorted we use an iterator to create the string. */
        Iterator iter = strVec.iterator();
        while( iter.hasNext() )
        {
            String key = (String) iter.next();
            // This is a substring test, so any key merely containing either name is left out too.
            if( -1 == key.indexOf( CHECK_PROPERTY ) &&
                -1 == key.indexOf( VERSION_PROPERTY ) )
            {
                strBuffer.append( key );
                strBuffer.append( ':' );
                strBuffer.append( mProperties.getProperty( key ) );
                strBuffer.append( ";\n" );
            }
        }
        return strBuffer.toString();
    }
}
