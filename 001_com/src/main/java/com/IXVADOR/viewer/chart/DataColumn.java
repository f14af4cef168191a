/*
 * Describes a data column: name, key, display name, required, fixed and sortable flags, a merge
 * strategy and an ordered list of fields. addField builds a FieldInfo with its ChartEntry layout
 * and appends it, and findField picks a field for a value by the fields' checked flags and
 * defaults.
 */
package com.IXVADOR.viewer.chart;

import java.util.Enumeration;
import java.util.Vector;

public class DataColumn
{
    private final Vector fields;
    private String name;
    private SortKey sortKey;
    private String key;
    private String displayName;
    private boolean required;
    private boolean fixed;
    private boolean sortable;
    private MergeStrategy merger;

    public DataColumn(String s, String s1, String s2, boolean flag, boolean flag1, boolean flag2, MergeStrategy mergestrategy)
    {
        fields = new Vector();
        name = "";
        sortKey = null;
        key = "";
        displayName = "";
        required = false;
        fixed = false;
        sortable = false;
        merger = MergeStrategies.favorsOldStrategy;
        name = s;
        key = s1;
        displayName = s2;
        required = flag;
        fixed = flag1;
        sortable = flag2;
        merger = mergestrategy;
    }

    public String getKey()
    {
        return key;
    }

    public SortKey getSortKey()
    {
        return sortKey;
    }

    /**
     * Returns the first checked field whose default equals the value; failing that, the last
     * unchecked field, or null. For fields [unchecked X, checked default "a", unchecked Y], "a"
     * gives the checked field and "b" gives Y.
     */
    public FieldInfo findField(String s)
    {
        if(fields.size() == 0)
            return null;
        FieldInfo fieldinfo = null;
        for(Enumeration enumeration = fields.elements(); enumeration.hasMoreElements();)
        {
            FieldInfo fieldinfo1 = (FieldInfo)enumeration.nextElement();
            if(fieldinfo1.isChecked())
            {
                if(fieldinfo1.getDefault().equals(s))
                    return fieldinfo1;
            } else
            {
                fieldinfo = fieldinfo1;
            }
        }

        return fieldinfo;
    }

    public boolean isFixed()
    {
        return fixed;
    }

    public boolean isRequired()
    {
        return required;
    }

    /**
     * Null and empty display names both fall back to the key.
     */
    public String getDisplayName()
    {
        if(displayName == null)
            return getKey();
        if(displayName.equals(""))
            return getKey();
        else
            return displayName;
    }

    public void setFixed(boolean flag)
    {
        fixed = flag;
    }

    public void setSortKey(SortKey sortkey)
    {
        sortKey = sortkey;
    }

    public String getName()
    {
        return name;
    }
    
    protected MergeStrategy getMerger()
    {
        return merger;
    }

    public boolean isSortable()
    {
        return sortable;
    }

    /**
     * The last five arguments build the ChartEntry. The first seven go to FieldInfo, where the
     * fifth is the default and the sixth is the checked flag.
     */
    public FieldInfo addField(String s, String s1, boolean flag, boolean flag1, String s2, boolean flag2, boolean flag3, String s3, int i, int j, ChartConstants.Padding padding, boolean flag4)
    {
        ChartEntry chartentry = new ChartEntry(s3, i, j, padding, flag4);
        FieldInfo fieldinfo = new FieldInfo(s, s1, flag, flag1, s2, flag2, flag3, chartentry);
        fields.addElement(fieldinfo);
        return fieldinfo;
    }

}
