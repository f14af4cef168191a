package com.IXVADOR.stamp;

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
 * This class is used to load and extract the properties associated with a VDK
 * signature.
 */
public final class ResourceStamp {

	/** Name of the property defining the signature */
	private static final String STAMP_KEY = "resources.stamp";

	/** Name of the property defining the version */
	private static final String VERSION_KEY = "applet.version";

	/** The Properties to load. */
	private final Properties properties = new Properties();

    /** Instantiates a properties file. */
    public ResourceStamp(final InputStream stream) {
        // A failed load leaves the stamp key absent, so isValid returns false.
        try {
        properties.load(stream);
        } catch (IOException exc) {
            // Don't do anything. The properties table will be empty
            // which will cause the stamp validation to be false,
            // so everything should be ok.
        }
	}

    /**
     * Get the property from the properties file matching the specified key.
     *
     * @param key
     *            the name of the desired property.
     * @return the property as a String
     */
    public String getProperty(final String key) {
        return properties.getProperty(key);
    }

	/**
	 * Check if the VDK was already stamped.
	 *
	 * @return true whether the VDK is stamped with a valid signature or not.
	 */
	public boolean isValid() {
		final String stamp = computeChecksum();
		// An absent stamp property gives null here, which never equals the computed string.
		return stamp.equals(getProperty(STAMP_KEY));
	}

	/**
	 * Compute a checksum on all the resources listed. The order in the stamp
	 * will be in reverse alphabetical order to ensure that there is always the
	 * same result. Version and stamp are excluded from the calculation. The
	 * format is:
	 *
	 * <line>+ <line> = property.name ':' property.value ';' ('\n')
	 *
	 * For example: my.property.2:value2;<code>\n</code>
	 *              my.property.1:value1;<code>\n</code>
	 *
	 * @return A string which is the calculation of a checksum on the data.
	 */
	public String computeChecksum() {
		final CRC32 crc = new CRC32();
		// getBytes uses the platform default charset, so non-ASCII values can give different
		// checksums on different platforms.
		crc.update(buildChecksumInput().getBytes());
		// The CRC32 value is unsigned, from 0 to 4294967295, and is written as a decimal string.
		return Long.toString(crc.getValue());
	}

	/**
	 * Do the input for the checksum computation. Version number and stamp are
	 * excluded. Only name and value are kept, followed by ";\n", to yield the
	 * input String. The order will be the reverse alphabetical order to ensure
	 * that the call will always return the same input
	 *
	 * @return The String to use to compute the checksum.
	 */
	private String buildChecksumInput() {
		final Enumeration enumeration = properties.keys();
		final StringBuffer buffer = new StringBuffer("");
		final List list = new ArrayList();
		while (enumeration.hasMoreElements()) {
			// The cast holds because keys read from a stream are always strings.
			list.add((String) enumeration.nextElement());
		}
		// Sort in reverse order to ensure same result each
		// time.
		Collections.sort(list, Collections.reverseOrder());
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			final String key = (String) iterator.next();

			// Keys are excluded by substring, so any key containing either name is skipped. For
			// example, with entries a=1 and b=2 the input is "b:2;\na:1;\n".
			if (-1 == key.indexOf(STAMP_KEY) && -1 == key.indexOf(VERSION_KEY)) {
				buffer.append(key);
				buffer.append(':');
				buffer.append(properties
						.getProperty(key));
				buffer.append(";\n");
			}
		}
		return buffer.toString();
	}

}
