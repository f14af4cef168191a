/*
 * Compares two strings according to a named data type, turning each into a date, number or boolean
 * by trying its stored values in turn with the matching parser. ChartElement also calls findValue
 * to read a date from a form value. Types other than the three known ones compare as plain
 * strings.
 */
package com.IXVADOR.viewer.chart;

import xml.XmlElement;

import com.IXVADOR.viewer.BooleanComparator;
import com.IXVADOR.viewer.DateParser;
import com.IXVADOR.viewer.DateUtils;
import com.IXVADOR.viewer.FilterEvaluator;
import com.IXVADOR.viewer.KeyValueLookup;
import com.IXVADOR.viewer.NumberComparator;
import com.IXVADOR.viewer.NumberParser;
import com.IXVADOR.viewer.StyleProvider;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class SortKey implements StyleProvider
{
    private final DataType dataType;
    private final Vector values;
    private XmlElement xml;
    private String name;

    public SortKey(String s, String s1)
    {
        values = new Vector();
        xml = null;
        name = "";
        name = s;
        dataType = DataType.fromName(s1);
    }

    public XmlElement getStyle()
    {
        return xml;
    }

    /**
     * Both arguments are converted the same way and the typed comparator decides. For NONE, "10"
     * sorts before "9" because the strings compare character by character.
     */
    public int compare(String s, String s1)
    {
        if(dataType.matches(DataType.DATE_TIME))
            return DateUtils.compareDates((Date)convertValue(s), (Date)convertValue(s1));
        if(dataType.matches(DataType.NUMBER))
            return NumberComparator.compare((Number)convertValue(s), (Number)convertValue(s1));
        if(dataType.matches(DataType.BOOLEAN))
            return BooleanComparator.compare((Boolean)convertValue(s), (Boolean)convertValue(s1));
        else
            return s.compareTo(s1);
    }

    public void setXml(XmlElement xmlelement)
    {
        xml = xmlelement;
    }

    public void addValue(String s)
    {
        values.addElement(s);
    }

    public Vector getValues()
    {
        return values;
    }

    /**
     * Asks the lookup with each stored value and the input in turn, stopping at the first non-null
     * result; with no values or no match it returns null.
     */
    protected Object findValue(String s, KeyValueLookup keyvaluelookup)
    {
        java.lang.Object obj = null;
        for(Enumeration enumeration = values.elements(); enumeration.hasMoreElements() && obj == null; obj = keyvaluelookup.lookupValue((String)enumeration.nextElement(), s));
        return obj;
    }

    protected String getName()
    {
        return name;
    }

    /**
     * DATE_TIME uses DateParser, NUMBER uses NumberParser and BOOLEAN uses FilterEvaluator as the
     * lookup; other types return the string unchanged.
     */
    private Object convertValue(String s)
    {
        java.lang.Object obj1;
        if(dataType.matches(DataType.DATE_TIME))
        {
            DateParser dateparser = new DateParser();
            obj1 = findValue(s, dateparser);
        } else
        if(dataType.matches(DataType.NUMBER))
        {
            NumberParser numberparser = new NumberParser();
            obj1 = findValue(s, numberparser);
        } else
        if(dataType.matches(DataType.BOOLEAN))
        {
            FilterEvaluator filterevaluator = new FilterEvaluator();
            obj1 = findValue(s, filterevaluator);
        } else
        {
            obj1 = s;
        }
        return obj1;
    }
}
