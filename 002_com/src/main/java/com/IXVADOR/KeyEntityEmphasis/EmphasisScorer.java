/*
 * Orders two chart ends for emphasis by whichever mode the controller's settings currently hold,
 * read afresh through the chart panel on every comparison. In connectivity mode it compares a
 * cached link count that recalculateConnectivityScore refreshes. In property mode it compares the
 * chosen property's values, using the property's form when present. Any other mode treats all ends
 * as equal.
 */
package com.IXVADOR.KeyEntityEmphasis;

import com.IXVADOR.viewer.IChartPanel;
import com.IXVADOR.viewer.api.IChart;
import com.IXVADOR.viewer.vlx.Form;
import com.IXVADOR.viewer.vlx.ItemType;
import com.IXVADOR.viewer.vlx.PropertyType;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingEnd;

public class EmphasisScorer
{
    private final IChart                mChart;
    /**
     * Stays 0 until recalculateConnectivityScore runs.
     */
    private int                         mConnectivityScore = 0;
    private ChartDrawingEnd             mDrawingEnd = null;

    public EmphasisScorer(IChart chart, ChartDrawingEnd drawingEnd)
    {
        mChart = chart;
        mDrawingEnd = drawingEnd;
    }

    public int getConnectivityScore()
    {
        return mConnectivityScore;
    }

    public int compareTo(EmphasisScorer otherScore)
    {
        IChartPanel chartPanel = mChart.getChartPanel();
        EmphasisSettings settings = chartPanel.getEmphasisController().getEmphasisSettings();

        if (settings.getEmphasisMode() == EmphasisMode.CONNECTIVITY)
        {
            int thisVal = getConnectivityScore();
            int anotherVal = otherScore.getConnectivityScore();
            // Compared rather than subtracted, so the result is always -1, 0 or 1 and large counts
            // cannot overflow.
            return thisVal < anotherVal ? -1 : (thisVal == anotherVal ? 0 : 1);
        }
        else if (settings.getEmphasisMode() == EmphasisMode.PROPERTY)
        {
            ItemType thisType = mChart.getItemTypeForElement(mDrawingEnd.getID());
            ItemType otherType = mChart.getItemTypeForElement(otherScore.mDrawingEnd.getID());

            if (!settings.containsType(thisType) && !settings.containsType(otherType))
            {
                // neither end has the emphasised type: treat them as equal
                return 0;
            }

            // An end lacking the emphasised type keeps the empty value, so against a typed end
            // valued "7" a plain String compare of "7" and "" gives 1.
            String strThisPropValue = "";
            String strOtherPropValue = "";

            PropertyType propType = settings.getPropertyType();

            if (propType == null)
            {
                return 0;
            }

            if (settings.containsType(thisType))
            {
                strThisPropValue = mChart.getPropertyValue(mDrawingEnd.getID(), propType.getLocalName());
            }

            if (settings.containsType(otherType))
            {
                strOtherPropValue = mChart.getPropertyValue(otherScore.mDrawingEnd.getID(), propType.getLocalName());
            }

            // Identical values return 0 here, so the form's comparison only sees differing values.
            if (strThisPropValue.equals(strOtherPropValue))
            {
                return 0;
            }

            Form form = propType.getForm();

            if (form != null)
            {
                return form.typeSpecificCompare(strThisPropValue, strOtherPropValue);
            }
            return strThisPropValue.compareTo(strOtherPropValue);
        }

        return 0;
    }

    protected void recalculateConnectivityScore()
    {
        // Taken from the end's link count each time the controller refreshes scores.
        mConnectivityScore = mDrawingEnd.getLinkCount(true);
    }
}
