/*
 * Matches chart elements by their type and by the types of the links they are connected by, as a
 * named filter. An item passes when its own type is among the allowed end types and it has at
 * least one link, every one of them of an allowed link type. Any other element passes when its own
 * type is an allowed link type. An empty set places no restriction on its side.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;
import com.IXVADOR.viewer.chart.ChartBase;
import com.IXVADOR.viewer.chart.ChartElement;
import com.IXVADOR.viewer.chart.ChartItem;
import com.IXVADOR.viewer.chart.EndType;
import com.IXVADOR.viewer.chart.LinkType;
import com.IXVADOR.viewer.chart.drawing.ChartDrawingEnd;
import com.IXVADOR.viewer.chart.drawing.ChartDrawingLink;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ConnectedByFilter extends NamedElement {

    private final ChartComponent chart;
    private final Set endTypes;
    private final Set linkTypes;

    /**
     * A null array becomes an empty set, which means no restriction, and a repeated type collapses
     * to one entry in the HashSet.
     */
    protected ConnectedByFilter(ChartComponent chart, EndType[] endTypes, LinkType[] linkTypes) {
        this.chart = chart;
        if (endTypes == null) {
            this.endTypes = Collections.emptySet();
        } else {
            this.endTypes = new HashSet(Arrays.asList(endTypes));
        }
        if (linkTypes == null) {
            this.linkTypes = Collections.emptySet();
        } else {
            this.linkTypes = new HashSet(Arrays.asList(linkTypes));
        }
    }

    @Override
    protected boolean matches(ChartElement element) {
        if ((element instanceof ChartItem)) {
            ChartItem item = (ChartItem)element;
            if ((!this.endTypes.isEmpty()) && (!this.endTypes.contains(item.getChart()))) {
                return false;
            }
            ChartDrawingEnd end;
            try {
                end = this.chart.chartEndFromRef(item.getFormName());
            } catch (ViewerException2 e) {
                return false;
            }
            if (end.countSegments(false) == 0) {
                return false;
            }
            // One link of a disallowed type is enough to reject the item. For example, with
            // linkTypes {A}, an end joined by links of types A and B fails.
            Iterator i = ((Iterable) end.segmentsIterable(true)).iterator();
            while (i.hasNext()) {
                ChartDrawingLink link = (ChartDrawingLink)i.next();
                if ((!this.linkTypes.isEmpty()) && (!this.linkTypes.contains(link.getElement().getChart()))) {
                    return false;
                }
            }
            return true;
        }
        if ((!this.linkTypes.isEmpty()) && (!this.linkTypes.contains(element.getChart()))) {
            return false;
        }
        return true;
    }

    @Override
    public String getKey() {
        // The key is built from the class name and both sets. With no restrictions it is
        // "com.IXVADOR.viewer.ConnectedByFilter:{}:{}".
        return getClass().getName() + ':' + describeSet(this.endTypes) + ':' + describeSet(this.linkTypes);
    }

    /**
     * The builder holds more than one character only after the first entry, so ", " is written
     * between entries but never before the first. Entries follow the set's iteration order.
     */
    private static String describeSet(Iterable elements) {
        StringBuilder builder = new StringBuilder();
        builder.append('{');
        Iterator i = elements.iterator();
        while (i.hasNext()) {
            ChartBase element = (ChartBase)i.next();
            if (builder.length() > 1) {
                builder.append(", ");
            }
            builder.append(element.getName());
            builder.append('=');
            builder.append(element.getName());
        }
        builder.append('}');
        return builder.toString();
    }
}
