/*
 * Turns each "attribute" child of an element into a field on a DataColumn. For every attribute,
 * readSpec first collects its Prefix, Suffix, ShowValue, OnlyShownIfVal, ShowOnChart and Symbol
 * children into a temporary AttributeSpec. Attributes whose vlvfIgnore flag is true are then
 * skipped. For the rest, the spec values are combined with settings read from the Symbol element
 * (URI, width, height, position, shown) and passed to addField. If the Symbol also has a
 * useValueAsURI child, the new field's layout is then switched to build a URI from the value,
 * using that child's own prefix and suffix.
 */
package com.IXVADOR.viewer.diagram.parse;

import com.IXVADOR.viewer.ImportException;
import com.IXVADOR.viewer.VlxImportUtil;
import com.IXVADOR.viewer.chart.ChartConstants;
import com.IXVADOR.viewer.chart.DataColumn;
import com.IXVADOR.viewer.chart.FieldInfo;
import xml.XmlElement;

import java.util.Enumeration;
import java.util.Vector;

public class AttributeLoader {

    private AttributeLoader() {}

    /**
     * Attributes are processed in document order, so fields are added to the entry in the same
     * order. readSpec runs for every attribute, including ones that end up ignored, because it is
     * called before the ignore check.
     */
    static void load(DataColumn entry, XmlElement tipElement) throws ImportException {
        Vector attributeIOResources = VlxImportUtil.getChildren("attribute", tipElement);
        Enumeration c = attributeIOResources.elements();
        while (c.hasMoreElements()) {
            XmlElement attributeIOResource = (XmlElement) c.nextElement();
            AttributeSpec attrSpec = readSpec(attributeIOResource);
            // vlvfIgnore defaults to false, so an attribute is added unless it carries the flag
            // explicitly set to true.
            if (!isVlvfIgnored(attributeIOResource)) {
                // Add the field to the table entry
                FieldInfo field = entry.addField(attrSpec.getPrefix(),
                                                 attrSpec.getSuffix(),
                                                 attrSpec.isShowValue(),
                                                 attrSpec.isShowOnChart(),
                                                 attrSpec.getOnlyShownIfValue(),
                                                 attrSpec.isOnlyShownIfEnabled(),
                                                 isDisplayedAsGlyph(attributeIOResource),
                                                 getUri(attrSpec.getSymbol()),
                                                 getWidth(attrSpec.getSymbol()),
                                                 getHeight(attrSpec.getSymbol()),
                                                 getPosition(attrSpec.getSymbol()),
                                                 isShown(attrSpec.getSymbol()));
                // The useValueAsURI child is looked up twice: once to test that it exists and once
                // to fetch it. The URI switch is applied after addField, so it acts on the layout
                // of the field just created.
                if (hasUseValueAsUri(attrSpec.getSymbol())) {
                    XmlElement uriElement = VlxImportUtil.getChild("useValueAsURI", attrSpec.getSymbol(), false);
                    field.getLayout().setValueAsUri(true, getPrefix(uriElement), getSuffix(uriElement));
                }
            }
        }
    }

    /**
     * A plain holder that is filled by readSpec and read once by load. The defaults below are what
     * load sees whenever the matching child element is absent.
     */
    private static class AttributeSpec {
        
        private boolean showValue = false;
        private String onlyShownIfValue = null;
        private boolean showOnChart = false;
        private String prefix = "";
        private String suffix = "";
        /**
         * Never read from its own element; readSpec sets it to true only when an OnlyShownIfVal
         * child is present.
         */
        private boolean onlyShownIfEnabled = false;
        private XmlElement symbol = null;

        public AttributeSpec()
        {}

        public String getPrefix()
        {
            return prefix;
        }

        public void setPrefix(String prefix)
        {
            this.prefix = prefix;
        }

        public String getOnlyShownIfValue()
        {
            return onlyShownIfValue;
        }

        public void setOnlyShownIfValue(String onlyShownIfValue)
        {
            this.onlyShownIfValue = onlyShownIfValue;
        }

        public boolean isOnlyShownIfEnabled()
        {
            return onlyShownIfEnabled;
        }

        public void setOnlyShownIfEnabled(boolean onlyShownIfEnabled)
        {
            this.onlyShownIfEnabled = onlyShownIfEnabled;
        }

        public boolean isShowOnChart()
        {
            return showOnChart;
        }

        public void setShowOnChart(boolean showOnChart)
        {
            this.showOnChart = showOnChart;
        }

        public boolean isShowValue()
        {
            return showValue;
        }

        public void setShowValue(boolean showValue)
        {
            this.showValue = showValue;
        }

        public String getSuffix()
        {
            return suffix;
        }

        public void setSuffix(String suffix)
        {
            this.suffix = suffix;
        }

        public XmlElement getSymbol()
        {
            return symbol;
        }

        public void setSymbol(XmlElement symbol)
        {
            this.symbol = symbol;
        }
    }

    /**
     * Children are matched by exact, case-sensitive name, and any other child is ignored. If the
     * same child name appears twice, the later one overwrites the earlier one.
     */
    private static AttributeSpec readSpec(XmlElement attributeIOResource)
    {
        AttributeSpec spec = new AttributeSpec();
        Enumeration children = attributeIOResource.getChildren();
        while (children.hasMoreElements())
        {
            XmlElement child = (XmlElement)children.nextElement();
            String name = child.getName();
            if (name.equals("Symbol"))
            {
                spec.setSymbol(child);
            } else if (name.equals("Prefix"))
            {
                spec.setPrefix(child.getText());
            } else if (name.equals("Suffix"))
            {
                spec.setSuffix(child.getText());
            } else if (name.equals("ShowValue")) {
                // Boolean.valueOf gives true only for the text "true" in any letter case. For
                // example "TRUE" gives true, while "yes" or "1" give false. Missing text also
                // gives false.
                if (null != child.getText()) {
                    spec.setShowValue(Boolean.valueOf(child.getText()).booleanValue());
                } else {
                    spec.setShowValue(false);
                }
            } else if (name.equals("OnlyShownIfVal"))
            {
                spec.setOnlyShownIfValue(child.getText());
                // Having the element at all turns the filter on, even when its text is null or
                // empty.
                spec.setOnlyShownIfEnabled(true);
            } else if (name.equals("ShowOnChart"))
            {
                if (null != child.getText()) {
                    spec.setShowOnChart(Boolean.valueOf(child.getText()).booleanValue());
                } else {
                    spec.setShowOnChart(false);
                }
            }
        }

        return spec;

    }

    private static boolean isVlvfIgnored(XmlElement attributeIOResource) throws ImportException {
       return VlxImportUtil.getBoolean(attributeIOResource, "vlvfIgnore", false, false);
    }

    private static boolean isDisplayedAsGlyph(XmlElement attributeIOResource) throws ImportException {
        return VlxImportUtil.getBoolean(attributeIOResource, "vlvfDisplayAsGlyph", false, false);
    }

    private static String getUri(XmlElement symbolElement) throws ImportException {
        return VlxImportUtil.getString(symbolElement, "URI", false, "");
    }

    /**
     * Width and height fall back to -1 when the attribute is missing, so callers can tell "not
     * given" apart from a real size.
     */
    private static int getWidth(XmlElement symbolElement) throws ImportException {
        return VlxImportUtil.getInt(symbolElement, "width", false, -1);
    }

    private static int getHeight(XmlElement symbolElement) throws ImportException {
        return VlxImportUtil.getInt(symbolElement, "height", false, -1);
    }

    /**
     * Maps the numeric position to a padding. 1, 2, 3, 5 and 6 each map to their own corner or
     * edge. The default of 4, a missing value, and any other number such as 0 or 7 all end in the
     * default branch, which gives BOTTOM_LEFT. For example, 6 gives BOTTOM_RIGHT and 9 gives
     * BOTTOM_LEFT.
     */
    private static ChartConstants.Padding getPosition(XmlElement symbolElement) throws ImportException {
        ChartConstants.Padding padding;
        switch (VlxImportUtil.getInt(symbolElement, "position", false, 4)) {
            case 2: padding = ChartConstants.Padding.TOP; break;
            case 6: padding = ChartConstants.Padding.BOTTOM_RIGHT; break;
            case 1: padding = ChartConstants.Padding.TOP_LEFT; break;
            case 3: padding = ChartConstants.Padding.TOP_RIGHT; break;
            case 5: padding = ChartConstants.Padding.BOTTOM; break;
            default: padding = ChartConstants.Padding.BOTTOM_LEFT; break;
        }
        return padding;
    }

    /**
     * Defaults to false, so a symbol is shown only when it says so explicitly.
     */
    private static boolean isShown(XmlElement symbolElement) throws ImportException {
        return VlxImportUtil.getBoolean(symbolElement, "shown", false, false);
    }

    private static boolean hasUseValueAsUri(XmlElement symbolElement) throws ImportException {
        return VlxImportUtil.getChild("useValueAsURI", symbolElement, false) != null;
    }

    /**
     * These lower-case prefix and suffix attributes belong to the useValueAsURI element and are
     * separate from the attribute-level Prefix and Suffix children. Both default to an empty
     * string.
     */
    private static String getPrefix(XmlElement useValueAsURIElement) throws ImportException {
        return VlxImportUtil.getString(useValueAsURIElement, "prefix", false, "");
    }

    private static String getSuffix(XmlElement useValueAsURIElement) throws ImportException {
        return VlxImportUtil.getString(useValueAsURIElement, "suffix", false, "");
    }
}
