/*
 * Holds a chart's name, title, alias, position and its data columns, which it keeps both in
 * insertion order and in a table keyed by each column's key. Subclasses choose one of the
 * constructors, and setAlias sets the alias together with the visibility flag that ChartElement
 * reads through isVisible.
 */
package com.IXVADOR.viewer.chart;

import xml.XmlElement;

import com.IXVADOR.viewer.StyleProvider;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class ChartBase implements StyleProvider
{
    private final Vector series;
    private final XmlElement style;
    private String name;
    private String alias;
    private ChartItemRef position;
    private boolean visible;
    private String title;
    private Hashtable seriesByName;

    /**
     * Position ends up null here, whereas the no-argument constructor leaves a ChartItemRef built
     * from an empty string and two zeros.
     */
    protected ChartBase(String s, String s1, boolean flag)
    {
        series = new Vector();
        style = null;
        name = "";
        alias = "";
        position = new ChartItemRef("", 0, 0);
        visible = false;
        title = "";
        seriesByName = new Hashtable();
        name = s;
        title = s1;
        position = null;
    }

    protected ChartBase(String s, String s1, boolean flag, ChartItemRef ref)
    {
        series = new Vector();
        style = null;
        name = "";
        alias = "";
        position = new ChartItemRef("", 0, 0);
        visible = false;
        title = "";
        seriesByName = new Hashtable();
        name = s;
        title = s1;
        position = ref;
    }

    protected ChartBase()
    {
        series = new Vector();
        style = null;
        name = "";
        alias = "";
        position = new ChartItemRef("", 0, 0);
        visible = false;
        title = "";
        seriesByName = new Hashtable();
    }

    public XmlElement getStyle()
    {
        return style;
    }

    public String getName()
    {
        return name;
    }

    public DataColumn getSeries(String s)
    {
        return (DataColumn)seriesByName.get(s);
    }

    /**
     * Falls back to the name when the title is null or empty, so a chart built with the title ""
     * reports its name.
     */
    public String getTitle()
    {
        if(title != null && !title.equals(""))
            return title;
        else
            return name;
    }

    public String getAlias()
    {
        return alias;
    }

    /**
     * Enumerates the DataColumn objects themselves, in the order addSeries received them, not
     * their names.
     */
    public Enumeration getSeriesNames()
    {
        return series.elements();
    }

    public ChartItemRef getPosition()
    {
        return position;
    }

    /**
     * Adds to both the ordered list and the key table and always returns true. A second column
     * with the same key replaces the table entry while both stay in the list, so getSeries returns
     * the newer one and getSeriesNames yields both.
     */
    public boolean addSeries(DataColumn datacolumn)
    {
        series.addElement(datacolumn);
        seriesByName.put(datacolumn.getKey(), datacolumn);
        return true;
    }

    public void setPosition(String s, int i, int j)
    {
        position = new ChartItemRef(s, i, j);
    }

    /**
     * Alias and visibility change together; ChartElement compares property names against this
     * alias and reports this flag through isChartVisible.
     */
    public void setAlias(String s, boolean flag)
    {
        alias = s;
        visible = flag;
    }

    /**
     * Returns the internal vector itself, so columns added through it reach neither the key table
     * nor getSeries.
     */
    public Vector getSeriesList()
    {
        return series;
    }

    protected boolean isVisible()
    {
        return visible;
    }
}
