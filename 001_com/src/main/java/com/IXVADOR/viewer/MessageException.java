package com.IXVADOR.viewer;

/**
 * Import error that names a property and its value.
 */

public class MessageException extends ImportException
{
    private final String name;
    private final String value;

    /**
     * The message goes to ImportException, and the property name and value are kept for the caller
     * to report.
     */
    public MessageException(String inMessage, String inName, String inValue)
    {
        super(inMessage);
        name = inName;
        value = inValue;
    }

    /** Returns the value of the property. */
    public String getValue()
    {
        return value;
    }

    /** Returns the name of the property. */
    public String getName()
    {
        return name;
    }
}
