package com.IXVADOR.viewer.chart;

/**
 * Only shared positions can be overwritten. Positions that exist only in prev are kept even when
 * next is shorter.
 */
class StrictMerger implements MergeStrategy
{
    // Overwrites shared positions whose new grade is strictly higher (or all of them when forced), then appends the remaining values.
    public boolean merge( ValueSeries prev, ValueSeries next, boolean flag )
    {
        boolean flag1 = false;
        for(int i = 0; i < prev.size() && i < next.size(); i++)
            if(next.getGrade(i) > prev.getGrade(i) || flag)
            {
                prev.setValue(next.getValueName(i), next.getGrade(i), i);
                flag1 = true;
            }

        // j starts at prev's size, so nothing is appended when next is not longer than prev.
        for(int j = prev.size(); j < next.size(); j++)
        {
            prev.addValue(next.getValueName(j), next.getGrade(j));
            flag1 = true;
        }

        // Reports overwrites and appended values.
        return flag1;
    }
}
