package com.IXVADOR.viewer.chart;

/**
 * Same as StrictMerger except that equal grades also overwrite.
 */
class InclusiveMerger implements MergeStrategy
{
    // Overwrites shared positions whose new grade is at least as high (or all of them when forced), then appends the remaining values.
    public boolean merge( ValueSeries prev, ValueSeries next, boolean flag )
    {
        boolean flag1 = false;
        for(int i = 0; i < prev.size() && i < next.size(); i++)
            if(next.getGrade(i) >= prev.getGrade(i) || flag)
            {
                prev.setValue(next.getValueName(i), next.getGrade(i), i);
                flag1 = true;
            }

        for(int j = prev.size(); j < next.size(); j++)
        {
            prev.addValue(next.getValueName(j), next.getGrade(j));
            flag1 = true;
        }

        // True if a shared position was overwritten or a value was appended.
        return flag1;
    }
}
