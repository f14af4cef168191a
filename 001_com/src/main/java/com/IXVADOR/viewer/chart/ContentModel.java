/*
 * Keeps the nodes and links of a chart's content, merging repeated additions into the first object
 * registered under the same form name. Nodes live in a table keyed by form name; links are grouped
 * into item sets keyed by a direction string from linkKey, and a second table maps each link's
 * form name to that key for findLink. Elements added for the first time get this model as
 * listener, so their markDirty sets this model's dirty flag. getStyle serialises everything into a
 * content element with ends and links children, and write hands the model to the connector
 * handler.
 */
package com.IXVADOR.viewer.chart;

import xml.XmlElement;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.NestedEnumeration;
import com.IXVADOR.viewer.StyleProvider;
import com.IXVADOR.viewer.api.ChartComponent;
import com.IXVADOR.viewer.chart.parse.HandlerFactory;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class ContentModel implements StyleProvider
{
    private static final String NAME = "content";
    private Hashtable nodes;
    /**
     * Maps a link's form name to its connector key; findLink needs both this table and connectors.
     */
    private Hashtable linkKeys;
    private Hashtable connectors;
    /**
     * Links in queue order, kept apart from the tables; reset leaves it untouched and only
     * clearOrder empties it.
     */
    private List orderedLinks;
    private boolean dirty;

    public ContentModel()
    {
        nodes = new Hashtable();
        linkKeys = new Hashtable();
        connectors = new Hashtable();
        orderedLinks = new ArrayList();
        dirty = false;
    }

    public XmlElement getStyle()
    {
        XmlElement xmlelement = new XmlElement();
        xmlelement.setName("content");
        XmlElement xmlelement1 = new XmlElement();
        xmlelement1.setName("ends");
        XmlElement xmlelement2 = new XmlElement();
        xmlelement2.setName("links");
        xmlelement.addChild(xmlelement1);
        xmlelement.addChild(xmlelement2);
        for(Enumeration enumeration = getNodeEntries(); enumeration.hasMoreElements(); xmlelement1.addChild(((ChartItem)enumeration.nextElement()).getStyle()));
        for(Enumeration enumeration1 = getLinks(); enumeration1.hasMoreElements(); xmlelement2.addChild(((TextItem)enumeration1.nextElement()).getStyle()));
        return xmlelement;
    }

    /**
     * Returns null when the form name was never added as a link.
     */
    public TextItem findLink(String s)
    {
        String s1 = (String)linkKeys.get(s);
        if(s1 == null)
            return null;
        ItemSet itemset = (ItemSet)connectors.get(s1);
        return itemset.get(s);
    }

    public ChartItem findNode(String s)
    {
        return (ChartItem)nodes.get(s);
    }

    /**
     * Nodes are searched before links, so a node and a link with the same form name resolve to the
     * node.
     */
    public ChartElement findElement(String s)
    {
        ChartElement chartelement = findNode(s);
        if(chartelement == null)
            chartelement = findLink(s);
        return chartelement;
    }

    public Enumeration getLinkEntries()
    {
        return connectors.elements();
    }

    public Enumeration getNodeEntries()
    {
        return nodes.elements();
    }

    public ChartItem addNode(ChartItem chartitem)
    {
        return mergeNode(nodes, chartitem);
    }

    public Enumeration getLinks()
    {
        return new NestedEnumeration(connectors);
    }

    /**
     * linkKey runs first, so the item set for the key always exists here. A link already in the
     * set keeps its existing object: the new one's properties are merged into it and its placement
     * is reconciled. An incoming AUTO never changes it, an existing MANUAL stays, an existing AUTO
     * adopts the incoming placement, and any other disagreement becomes MANUAL; for example, FIXED
     * held and RELATIVE incoming gives MANUAL.
     */
    public TextItem addLink(TextItem textitem)
    {
        String s = linkKey(textitem);
        linkKeys.put(textitem.getFormName(), s);
        ItemSet itemset = (ItemSet)connectors.get(s);
        TextItem textitem1 = textitem;
        if(itemset.contains(textitem))
        {
            textitem1 = itemset.get(textitem.getFormName());
            copyProperties(textitem, textitem1);
            if(!textitem.getStyle2().matches(ChartConstants.Placement.AUTO) && !textitem1.getStyle2().matches(ChartConstants.Placement.MANUAL) && !textitem.getStyle2().matches(textitem1.getStyle2()))
            {
                if(textitem1.getStyle2().matches(ChartConstants.Placement.AUTO))
                    textitem1.setStyle(textitem.getStyle2());
                else
                    textitem1.setStyle(ChartConstants.Placement.MANUAL);
                markDirty();
            }
        } else
        {
            // A new link joins the set and marks this model dirty; an existing link marks it dirty
            // only when its placement changed.
            itemset.add(textitem);
            markDirty();
            textitem.setListener(this);
        }
        textitem1.enableUpdates();
        return textitem1;
    }

    public void queueLink(TextItem textitem)
    {
        orderedLinks.add(textitem);
    }

    public Iterator getOrderedLinks()
    {
        return orderedLinks.iterator();
    }

    public void clearOrder()
    {
        orderedLinks = new ArrayList();
    }

    /**
     * Empties the three tables and sets dirty, but keeps the queued link order.
     */
    public void reset()
    {
        nodes = new Hashtable();
        connectors = new Hashtable();
        linkKeys = new Hashtable();
        dirty = true;
    }

    public void write(XmlElement xmlelement, ChartComponent ichartcomponent, TypeCatalogue typecatalogue, TypeCatalogue typecatalogue1, StringBuffer stringbuffer, StringBuffer stringbuffer1)
        throws ImportException
    {
        HandlerFactory.createConnectorHandler(typecatalogue, typecatalogue1, stringbuffer, stringbuffer1).handleContent(this, xmlelement, ichartcomponent);
    }

    public String getName()
    {
        return NAME;
    }

    protected void markDirty()
    {
        dirty = true;
    }

    protected boolean isDirty()
    {
        return dirty;
    }

    protected void clearDirty()
    {
        dirty = false;
    }

    /**
     * Merges each property of the first element into the second through addProperty, passing false
     * as its flag.
     */
    private void copyProperties(ChartElement chartelement, ChartElement chartelement1)
    {
        for(Enumeration enumeration = chartelement.getProperties(); enumeration.hasMoreElements(); chartelement1.addProperty((ValueSeries)enumeration.nextElement(), false));
    }

    /**
     * The existing node takes the new image reference when it had none, or when both exist with
     * different keys; a new node without an image reference keeps the old one. Properties are
     * merged in both cases.
     */
    private ChartItem mergeNode(Hashtable hashtable, ChartItem chartitem)
    {
        ChartItem chartitem1 = chartitem;
        if(hashtable.containsKey(chartitem.getFormName()))
        {
            chartitem1 = (ChartItem)hashtable.get(chartitem.getFormName());
            if(chartitem1.getImageRef() == null && chartitem.getImageRef() != null)
            {
                chartitem1.setImageRef(chartitem.getImageRef());
                chartitem1.markDirty();
            } else
            if(chartitem1.getImageRef() != null && chartitem.getImageRef() != null && !chartitem1.getImageRef().getKey().equals(chartitem.getImageRef().getKey()))
            {
                chartitem1.setImageRef(chartitem.getImageRef());
                chartitem1.markDirty();
            }
            copyProperties(chartitem, chartitem1);
        } else
        {
            hashtable.put(chartitem.getFormName(), chartitem);
            chartitem.setListener(this);
        }
        chartitem1.enableUpdates();
        return chartitem1;
    }

    // Both directions of a connection share one item set; the link's visibility flag tells whether it runs in the key's direction.
    private String linkKey(TextItem textitem)
    {
        // With label A and secondary label B the key is "A-connection-B"; if only "B-connection-A"
        // exists, that key is reused and the link is marked not visible.
        String s = textitem.getLabel() + "-connection-" + textitem.getSecondaryLabel();
        String s2 = textitem.getSecondaryLabel() + "-connection-" + textitem.getLabel();
        String s1 = "";
        if(connectors.containsKey(s))
        {
            textitem.setVisible(true);
            s1 = s;
        } else
        if(connectors.containsKey(s2))
        {
            s1 = s2;
            textitem.setVisible(false);
        } else
        {
            textitem.setVisible(true);
            s1 = s;
            // A fresh set records this link's start and end items, so the first link seen between
            // two labels decides which key both directions share.
            connectors.put(s1, new ItemSet(textitem.getStartItem(), textitem.getEndItem()));
        }
        return s1;
    }
}
