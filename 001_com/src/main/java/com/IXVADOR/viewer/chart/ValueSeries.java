/*
 * Holds a named list of values, each a string with an integer grade, optionally tied to a
 * DataColumn. Merge strategies compare grades position by position and use setValue and addValue
 * to update it. getItems turns each value into an XML element named after the series, which
 * ChartElement adds to its properties XML, and join and formatValueAt render the values for
 * display through TimeFormatter.
 */
package com.IXVADOR.viewer.chart;

import xml.XmlElement;

import com.IXVADOR.viewer.IndexProvider;
import com.IXVADOR.viewer.ItemSource;
import com.IXVADOR.viewer.TimeFormatter;

import java.util.Enumeration;
import java.util.Vector;

public class ValueSeries implements ItemSource
{
    private final Vector values;
    private String name;
    private DataColumn series;

    public ValueSeries()
    {
        values = new Vector();
        name = "";
    }

    /**
     * Starts with a single value: the second argument, with the grade given by the third.
     */
    public ValueSeries(String s, String s1, int i)
    {
        values = new Vector();
        name = "";
        name = s;
        addValue(s1, i);
    }

    /**
     * Builds new elements on each call, in value order. The grade attribute is written only for
     * grades above zero, so a value with grade 0 gives an element with content only.
     */
    public Vector getItems()
    {
        Vector vector = new Vector();
        for(int i = 0; i < values.size(); i++)
            if(((Value)values.elementAt(i)).getGrade() > 0)
            {
                XmlElement xmlelement = new XmlElement();
                xmlelement.setName(name);
                xmlelement.setIntAttribute("grade", ((Value)values.elementAt(i)).getGrade());
                xmlelement.setContent(((Value)values.elementAt(i)).getName());
                vector.addElement(xmlelement);
            } else
            {
                XmlElement xmlelement1 = new XmlElement();
                xmlelement1.setName(name);
                xmlelement1.setContent(((Value)values.elementAt(i)).getName());
                vector.addElement(xmlelement1);
            }

        return vector;
    }

    public String getName()
    {
        return name;
    }

    public String getValueName(int i)
    {
        return ((Value)values.elementAt(i)).getName();
    }

    public DataColumn getSeries()
    {
        return series;
    }

    /**
     * Requires at least one value. Starting from a best grade of 0, the first value with the
     * highest grade wins: grades 0, 3, 3 give the second name, and when no grade is above 0 the
     * first name is returned.
     */
    public String getMaxName()
    {
        Enumeration enumeration = values.elements();
        int i = 0;
        String s = getValueName(0);
        while(enumeration.hasMoreElements()) 
        {
            Value value = (Value)enumeration.nextElement();
            if(value.getGrade() > i)
            {
                i = value.getGrade();
                s = value.getName();
            }
        }
        return s;
    }

    public int getGrade(int i)
    {
        return ((Value)values.elementAt(i)).getGrade();
    }

    public void setSeries(DataColumn datacolumn)
    {
        series = datacolumn;
    }

    public int size()
    {
        return values.size();
    }

    public String getValueAt(ChartElement chartelement, int i)
    {
        return getValueName(i);
    }

    public String formatValueAt(ChartElement chartelement, int i)
    {
        return TimeFormatter.formatTime(chartelement, this, i);
    }

    public String join(ChartElement chartelement, String s)
    {
        StringBuffer stringbuffer = new StringBuffer("");
        for(int i = 0; i < values.size(); i++)
        {
            stringbuffer.append(formatValueAt(chartelement, i));
            stringbuffer.append(s);
        }

        // Cuts the trailing separator; for values a and b with ", " the result is "a, b". An empty
        // series gives "".
        return stringbuffer.toString().substring(0, Math.max(0, stringbuffer.length() - s.length()));
    }

    protected void addValue(String s, int i)
    {
        values.addElement(new Value(s, i));
    }

    /**
     * Overwrites the name and grade of an existing entry in place; the index must be below size().
     */
    protected void setValue(String s, int i, int j)
    {
        Value value = (Value)values.elementAt(j);
        value.setGrade(i);
        value.setName(s);
    }

    protected void clear()
    {
        values.removeAllElements();
    }

    protected void removeAt(int i)
    {
        values.removeElementAt(i);
    }

    /**
     * Mutable name and grade pair; setValue changes an existing Value rather than replacing it.
     */
    class Value
            implements IndexProvider
    {
        private String name;
        private int grade;

        // Orders values by grade.
        public int indexOf(Object obj)
        {
            // Returns -1 for a lower grade, 0 for an equal one and 1 for a higher one. Names are
            // ignored, and the argument must be a Value.
            Value value = (Value)obj;
            if(grade < value.grade)
                return -1;
            return grade != value.grade ? 1 : 0;
        }

        protected void setName(String s)
        {
            name = s;
        }

        protected String getName()
        {
            return name;
        }

        protected void setGrade(int i)
        {
            grade = i;
        }

        protected int getGrade()
        {
            return grade;
        }

        protected Value(String s, int i)
        {
            name = s;
            grade = i;
        }
    }

}
