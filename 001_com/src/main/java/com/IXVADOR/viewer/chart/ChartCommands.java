/*
 * Carries the state of a chart command block: active, dirty and end flags, an index, and target
 * and source strings. load passes this object, the XML element and the chart component to
 * handleCommands on the view handler from HandlerFactory.
 */
package com.IXVADOR.viewer.chart;

import xml.XmlElement;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.api.ChartComponent;
import com.IXVADOR.viewer.chart.parse.HandlerFactory;
import com.IXVADOR.viewer.chart.parse.Schema2;

public class ChartCommands implements Schema2
{
    private static final String NAME = "chartCommands";
    private boolean active;
    private boolean dirty;
    private boolean end;
    private int index;
    private String target;
    private String source;

    public ChartCommands()
    {
        active = false;
        dirty = false;
        end = false;
        index = -1;
        target = "";
        source = "";
    }

    public void setActive(boolean flag)
    {
        active = flag;
    }

    /**
     * Restores the constructor values, including index -1 and empty target and source, but leaves
     * the end flag as it was.
     */
    public void reset()
    {
        active = false;
        dirty = false;
        index = -1;
        target = "";
        source = "";
    }

    public boolean isActive()
    {
        return active;
    }

    public void setDirty(boolean flag)
    {
        dirty = flag;
    }

    public boolean isDirty()
    {
        return dirty;
    }

    public void setEnd(boolean flag)
    {
        end = flag;
    }

    public boolean isEnd()
    {
        return end;
    }

    public void setIndex(int i)
    {
        index = i;
    }

    public int getIndex()
    {
        return index;
    }

    public void setTarget(String s)
    {
        target = s;
    }

    public String getTarget()
    {
        return target;
    }

    public void setSource(String s)
    {
        source = s;
    }

    public String getSource()
    {
        return source;
    }

    public String getName()
    {
        return NAME;
    }

    /**
     * Any ImportException raised by the handler passes through to the caller.
     */
    public void load(XmlElement xmlelement, ChartComponent ichartcomponent)
        throws ImportException
    {
        HandlerFactory.createViewHandler().handleCommands(this, xmlelement, ichartcomponent);
    }

}
