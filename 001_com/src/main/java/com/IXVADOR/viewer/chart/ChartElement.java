/*
 * Models one element of a chart view: its form name, its chart, named property value series,
 * visibility flags, a caption and a date read from a form value. Changes that matter go through
 * markDirty, which also marks the owning ContentModel once setListener has linked it. getStyle
 * rewrites the XML given by setXml, refilling its properties child from the property table and
 * setting a shown attribute from the view API. applyValue and applyFormValue read a date from the
 * form catalogue when a value's name equals the chart's alias, using the time zone chosen by
 * setReference.
 */
package com.IXVADOR.viewer.chart;

import xml.XmlElement;

import com.IXVADOR.viewer.ChartException;
import com.IXVADOR.viewer.EventManager;
import com.IXVADOR.viewer.EventLogger;
import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.StyleProvider;
import com.IXVADOR.viewer.TimeZoneDateFormatter;
import com.IXVADOR.viewer.VlxImportUtil;
import com.IXVADOR.viewer.api.ChartViewApi;
import com.IXVADOR.viewer.chart.drawing.DrawingItem;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimeZone;

public class ChartElement implements StyleProvider, Dirtyable
{
    private final ChartViewApi api;
    private final EventLogger logger;
    /**
     * Property series keyed by series name, at most one entry per name.
     */
    private final Hashtable properties;
    private String formName;
    private ChartBase chart;
    private boolean showing;
    private boolean hidden;
    /**
     * Starts true; ContentModel calls enableUpdates whenever it adds or merges this element.
     */
    private boolean updating;
    private String caption;
    private Date date;
    private TimeZone timeZone;
    private String reference;
    private boolean dirty;
    private ContentModel listener;
    private XmlElement xml;

    public ChartElement(ChartViewApi chartviewapi, EventLogger eventlogger)
    {
        properties = new Hashtable();
        formName = "";
        showing = true;
        hidden = false;
        updating = true;
        caption = "";
        date = null;
        timeZone = null;
        reference = "";
        // A new element reports dirty until markClean is called.
        dirty = true;
        listener = null;
        xml = null;
        api = chartviewapi;
        logger = eventlogger;
    }

    public boolean isDirty()
    {
        return dirty;
    }

    public void markClean()
    {
        dirty = false;
    }

    /**
     * Propagates to the listener so the content model sees the change; markClean does not
     * propagate and touches only this element.
     */
    public void markDirty()
    {
        dirty = true;
        if(listener != null)
            listener.markDirty();
    }

    /**
     * Needs setXml first. It builds the properties children and then the shown attribute on that
     * same element, and returns that element rather than a copy.
     */
    public XmlElement getStyle()
    {
        buildProperties();
        buildShown();
        return xml;
    }

    public void setListener(ContentModel oeview)
    {
        listener = oeview;
    }

    public String getReference()
    {
        return reference;
    }

    /**
     * A null reference is ignored; otherwise the time zone for it is fetched from the temporal
     * controller and later used to parse dates in applyValue and applyFormValue.
     */
    public void setReference(String s)
    {
        if(s != null)
        {
            reference = s;
            timeZone = api.getTemporalController().getTimeZoneProvider().getTimeZone(s);
        }
    }

    public Enumeration getProperties()
    {
        return properties.elements();
    }

    public void addProperty(ValueSeries valueseries, boolean flag)
    {
        (new MergeStrategies()).mergeItem(this, valueseries, flag);
    }

    /**
     * Replaces any series with the same name and marks dirty, unlike mergeProperty, which adds to
     * an existing series and does not mark dirty.
     */
    public void putProperty(ValueSeries valueseries)
    {
        properties.put(valueseries.getName(), valueseries);
        markDirty();
    }

    public boolean hasProperty(String s)
    {
        return properties.containsKey(s);
    }

    public ValueSeries getProperty(String s)
    {
        return (ValueSeries)properties.get(s);
    }

    public String getFormName()
    {
        return formName;
    }

    /**
     * Replaces the chart only when none is set or the new one has a different name, so passing a
     * chart with the same name keeps the current object and the dirty state.
     */
    public void setChart(ChartBase chartbase)
    {
        if(chart == null)
        {
            chart = chartbase;
            markDirty();
        } else
        if(!chart.getName().equals(chartbase.getName()))
        {
            chart = chartbase;
            markDirty();
        }
    }

    public ChartBase getChart()
    {
        return chart;
    }

    public boolean isShowing()
    {
        return showing;
    }

    public boolean isHidden()
    {
        return hidden;
    }

    public String getCaption()
    {
        return caption;
    }

    public void setXml(XmlElement xmlelement)
    {
        xml = xmlelement;
    }

    public void enableUpdates()
    {
        updating = true;
    }

    public boolean isUpdating()
    {
        return updating;
    }

    public void disableUpdates()
    {
        updating = false;
    }

    /**
     * For an existing name, only the incoming series' first value and grade are appended; later
     * values of the incoming series are not copied. A new name stores the given series object
     * itself.
     */
    public void mergeProperty(ValueSeries valueseries)
    {
        ValueSeries valueseries1 = valueseries;
        if(properties.containsKey(valueseries.getName()))
        {
            ValueSeries valueseries2 = (ValueSeries)properties.get(valueseries.getName());
            valueseries2.addValue(valueseries.getValueName(0), valueseries.getGrade(0));
            valueseries1 = null;
        } else
        {
            properties.put(valueseries.getName(), valueseries);
        }
    }

    /**
     * Needs a chart to be set. When the series name equals the chart's alias, it looks up the form
     * named by the series' column in the catalogue and stores the date found for the first value.
     * A missing form only logs a warning and leaves the date as it was.
     */
    public void applyFormValue(ValueSeries valueseries, VlxDocument vlxdocument)
    {
        if(valueseries.getName().equals(chart.getAlias()))
        {
            TypeCatalogue typecatalogue = vlxdocument.getTypeCatalogue();
            SortKey sortkey = typecatalogue.getForm(valueseries.getSeries().getName());
            if(sortkey == null)
            {
                logger.log(EventManager.EventType.WARNING, "Form with FGUID '" + valueseries.getSeries().getName() + "' not found");
            } else
            {
                TimeZoneDateFormatter timezonedateformatter = new TimeZoneDateFormatter(timeZone);
                Date date1 = (Date)sortkey.findValue(valueseries.getValueName(0), timezonedateformatter);
                setDate(date1);
            }
        }
    }

    /**
     * Combines mergeProperty with the date lookup. The stored series receives the incoming first
     * value, and the alias check and lookup then run on the stored series, so with an existing
     * entry the date comes from the first value already held, not the new one.
     */
    public void applyValue(ValueSeries valueseries, TypeCatalogue typecatalogue)
    {
        ValueSeries valueseries1 = valueseries;
        if(properties.containsKey(valueseries.getName()))
        {
            valueseries1 = (ValueSeries)properties.get(valueseries.getName());
            valueseries1.addValue(valueseries.getValueName(0), valueseries.getGrade(0));
            valueseries = null;
        } else
        {
            properties.put(valueseries.getName(), valueseries);
        }
        if(valueseries1.getName().equals(chart.getAlias()))
        {
            SortKey sortkey = typecatalogue.getForm(valueseries1.getSeries().getName());
            if(sortkey == null)
            {
                logger.log(EventManager.EventType.WARNING, "Form with FGUID '" + valueseries1.getSeries().getName() + "' not found");
            } else
            {
                TimeZoneDateFormatter timezonedateformatter = new TimeZoneDateFormatter(timeZone);
                Date date1 = (Date)sortkey.findValue(valueseries1.getValueName(0), timezonedateformatter);
                setDate(date1);
            }
        }
    }

    private void setDate(Date date1)
    {
        date = date1;
    }

    public Date getDate()
    {
        return date;
    }

    public boolean isChartVisible()
    {
        return chart.isVisible();
    }

    /**
     * Changes the flag and marks dirty only when the flag differs; setHidden follows the same
     * rule.
     */
    public void setEnabled(boolean flag)
    {
        if(showing != flag)
        {
            showing = flag;
            markDirty();
        }
    }

    public void setHidden(boolean flag)
    {
        if(hidden != flag)
        {
            hidden = flag;
            markDirty();
        }
    }

    protected XmlElement getXml()
    {
        return xml;
    }

    protected void setFormName(String s)
    {
        if(!formName.equals(s))
        {
            formName = s;
            markDirty();
        }
    }

    protected void setCaption(String s)
    {
        caption = s;
    }

    /**
     * Takes the child named properties of the XML, empties it and appends the XML items of each
     * property.
     */
    protected void buildProperties()
    {
        XmlElement xmlelement = null;
        try
        {
            xmlelement = VlxImportUtil.getChildElement("properties", xml);
        }
        catch(ImportException importexception) { }
        xmlelement.removeChildren();
        Enumeration enumeration = properties.elements();
        while (enumeration.hasMoreElements())
        {
            Object obj = enumeration.nextElement();
            appendProperty((ValueSeries)obj, xmlelement);
        }
    }

    /**
     * If the API cannot resolve the form name, the shown attribute is left as it was; otherwise it
     * becomes "true" or "false" from the drawing item's active state.
     */
    protected void buildShown()
    {
        DrawingItem drawingitem;
        try
        {
            drawingitem = api.chartElementFromRef(formName);
        }
        catch(ChartException chartexception)
        {
            return;
        }
        boolean flag = drawingitem.isActive();
        xml.setAttribute("shown", (Object)String.valueOf(flag));
    }

    protected ContentModel getListener()
    {
        return listener;
    }

    protected ChartViewApi getApi()
    {
        return api;
    }

    protected EventLogger getContext()
    {
        return logger;
    }

    /**
     * Adds each element from getItems, one per value of the series.
     */
    private void appendProperty(ValueSeries valueseries, XmlElement xmlelement)
    {
        for(Enumeration enumeration = valueseries.getItems().elements(); enumeration.hasMoreElements(); xmlelement.addChild((XmlElement)enumeration.nextElement()));
    }
}
