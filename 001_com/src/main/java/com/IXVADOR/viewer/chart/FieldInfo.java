/*
 * Holds one field of a data column: name, label, key and read-only flags, a default value, checked
 * and required flags, and the ChartEntry layout. DataColumn.findField uses the checked flag and
 * default to choose among fields.
 */
package com.IXVADOR.viewer.chart;

public class FieldInfo	
{
    private final String name;
    private final String label;
    private final boolean key;
    private final boolean readOnly;
    private final String defaultValue;
    private final ChartEntry layout;
    private boolean checked;
    private boolean required;

    /**
     * Argument order differs from field order: the fifth argument is the default, the sixth sets
     * checked and the seventh sets required.
     */
    protected FieldInfo(String s, String s1, boolean flag, boolean flag1, String s2, boolean flag2, boolean flag3, ChartEntry chartentry)
    {
        checked = false;
        required = false;
        name = s;
        label = s1;
        key = flag;
        readOnly = flag1;
        checked = flag2;
        defaultValue = s2;
        required = flag3;
        layout = chartentry;
    }

    public boolean isRequired()
    {
        return required;
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }

    /**
     * Visibility comes from the layout's editable flag.
     */
    public boolean isVisible()
    {
        return layout.isEditable();
    }

    public String getName()
    {
        return name;
    }

    public boolean isKey()
    {
        return key;
    }

    public String getLabel()
    {
        return label;
    }

    public ChartEntry getLayout()
    {
        return layout;
    }

    protected String getDefault()
    {
        return defaultValue;
    }

    protected boolean isChecked()
    {
        return checked;
    }
}
