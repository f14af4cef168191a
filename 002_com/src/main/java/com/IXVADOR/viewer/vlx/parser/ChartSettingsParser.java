package com.IXVADOR.viewer.vlx.parser;

import com.IXVADOR.viewer.api.IChart;
import com.IXVADOR.viewer.vlx.ChartSettings;

import java.util.Enumeration;

import nanoxml.XMLElement;
import nanoxml.XMLParseException;

/**
 * This implementation of <code>IParser</code> fills in an instance of
 * <code>ChartSettings</code> with detailed parsed information.
 * 
 */

public class ChartSettingsParser implements IParser {

    /**
     * Main parsing public method. Instance of <code>ChartSettings</code>
     * objects is passed to this method for parsing into.
     * 
     * @param o The <code>ChartSettings</code> object to initialise.
     * @param xmlElement Element containing the XML representation of the
     *            <code>ChartSettings</code> object
     * @param chart The chart for which the settings are being parsed.
     */
    public void parse(Object o, XMLElement xmlElement, IChart chart) {
        // The cast fails with a ClassCastException if anything other than a ChartSettings is
        // passed in.
        ChartSettings chartSettings = (ChartSettings) o;
        parseChartSettings(chartSettings, xmlElement);
    }

    /**
     * This method initialises a <code>ChartSettings</code> object from an XML
     * element.
     * 
     * @param chartSettings the <code>ChartSettings</code> object to initialise.
     * @param chartSettingsElement an element containing the parsed
     *            <code>ChartSettings</code> object.
     */
    private void parseChartSettings(ChartSettings chartSettings, XMLElement chartSettingsElement) {
        Enumeration settings = chartSettingsElement.enumerateChildren();
        while (settings.hasMoreElements()) {
            XMLElement settingElement = (XMLElement) settings.nextElement();
            String settingName = settingElement.getName();
            // Settings are matched by name in document order. Unknown names are skipped, and a
            // repeated setting overwrites the earlier value.
            if (settingName.equals("targetSeparation")) {
                parseTargetSep(chartSettings, settingElement);
            }
            if (settingName.equals("zoomLevel")) {
                parseZoomLevel(chartSettings, settingElement);
            }
            if (settingName.equals("sortKey1")) {
                parseSortKey1(chartSettings, settingElement);
            }
            if (settingName.equals("sortKey2")) {
                parseSortKey2(chartSettings, settingElement);
            }
        }
    }

    /**
     * Parse the target separation details.
     * 
     * @param chartSettings an instance of <code>ChartSettings</code> to
     *            initialise.
     * @param targetSepNode An XMLElement containing the parsed
     *            <code>ChartSettings</code> object.
     */
    private void parseTargetSep(ChartSettings chartSettings, XMLElement targetSepNode) {
        try {
            // A null element, missing content and unparsable text all give -1.0, so -1.0 stands
            // for "no usable value". For example, "2.5" gives 2.5 and "abc" gives -1.0.
            if (null != targetSepNode && null != targetSepNode.getContent()) {
                chartSettings.setTargetSeparation(Double.valueOf(targetSepNode.getContent()));
            } else {
                chartSettings.setTargetSeparation(-1.0);
            }
        } catch (NumberFormatException nfe) {
            chartSettings.setTargetSeparation(-1.0);
        }
    }

    /**
     * Parse the zoom level related information.
     * 
     * @param chartSettings an instance of <code>ChartSettings</code> to
     *            initialise.
     * @param zoomLevelNode An XMLElement containing the parsed
     *            <code>ChartSettings</code> object.
     */
    private void parseZoomLevel(ChartSettings chartSettings, XMLElement zoomLevelNode) {
        try {
            // The same rule as target separation applies: absent or unparsable content becomes
            // -1.0, and "1.25" gives 1.25.
            if (null != zoomLevelNode && null != zoomLevelNode.getContent()) {
                chartSettings.setZoomLevel(Double.valueOf(zoomLevelNode.getContent()));
            } else {
                chartSettings.setZoomLevel(-1.0);
            }
        } catch (NumberFormatException nfe) {
            chartSettings.setZoomLevel(-1.0);
        }
    }

    /**
     * Parse the sort key 1 name and store it as a string in the chart settings.
     * 
     * @param chartSettings the chart settings object
     * @param sortKey1Node the XML element storing the sort key
     */
    private void parseSortKey1(ChartSettings chartSettings, XMLElement sortKey1Node) {

        // The name is stored even when the content is null. For onlink, an absent attribute gives
        // the default false, while a value other than "true" or "false" raises XMLParseException,
        // which is also mapped to false.
        chartSettings.setSortKey1Name(sortKey1Node.getContent());
        try {
            chartSettings.setSortKey1OnLink(sortKey1Node.getBooleanAttribute("onlink", "true", "false", false));
        } catch (XMLParseException e) {
            chartSettings.setSortKey1OnLink(false);
        }

    }

    /**
     * Parse the second sort key name and store it as a string in the chart
     * settings.
     * 
     * @param chartSettings the chart settings object
     * @param sortKey2Node the XML element storing the sort key
     */
    private void parseSortKey2(ChartSettings chartSettings, XMLElement sortKey2Node) {

        // This follows the same rules as sort key 1: the name is stored unchecked, and onlink
        // falls back to false when it is absent or invalid.
        chartSettings.setSortKey2Name(sortKey2Node.getContent());
        try {
            chartSettings.setSortKey2OnLink(sortKey2Node.getBooleanAttribute("onlink", "true", "false", false));
        } catch (XMLParseException e) {
            chartSettings.setSortKey2OnLink(false);
        }
    }
}
