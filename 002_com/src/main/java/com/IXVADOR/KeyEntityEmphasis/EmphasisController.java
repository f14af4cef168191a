/*
 * Decides which chart drawing ends are shown emphasised while the zoom is below 1.0, taking them
 * in sorted order up to a configured maximum. onUpdate runs the full sequence: refresh
 * connectivity scores, re-sort, recompute emphasis, resize every end and redraw. The setters
 * change EmphasisSettings and re-run only the later steps. mEmphasisedEnds and mEmphasised hold
 * state for one emphasis pass and are reset when it ends.
 */
package com.IXVADOR.KeyEntityEmphasis;

import com.IXVADOR.viewer.IChartPanel;
import com.IXVADOR.viewer.Listenable;
import com.IXVADOR.viewer.Listener;
import com.IXVADOR.viewer.SortableVector;
import com.IXVADOR.viewer.api.ChartVLX;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingEnd;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

public class EmphasisController implements Listener
{
    private final ChartVLX                      mChart;
    private final EmphasisSettings              mEmphasisSettings       = new EmphasisSettings();
    /**
     * Ends in the order emphasis is offered; filled by clear and addElement and reordered only by
     * sortEnds.
     */
    private final SortableVector                mEmphasisOrderedEnds = new SortableVector();
    private final IChartPanel                   mChartPanel;
    private final Vector                        mEmphasisedEnds = new Vector();
    /**
     * Ends accepted so far this pass; on reaching the limit it is pushed one past it, which ends
     * the pass.
     */
    private int                                 mEmphasised = 0;

    public EmphasisController(ChartVLX chart, IChartPanel chartPanel)
    {
        mChart = chart;
        mChartPanel = chartPanel;
    }

    public void onUpdate(Listenable observable, Object data)
    {
        // Scores are refreshed before sorting; in connectivity mode EmphasisScorer compares ends
        // by these scores.
        recalculateConnectivityScores();
        sortEnds();
        updateSizesAndPositions();
    }

    public void clear()
    {
        mEmphasisOrderedEnds.removeAllElements();
    }

    public void addElement(ChartDrawingEnd newEnd)
    {
        mEmphasisOrderedEnds.addElement(newEnd);
    }

    public boolean getState()
    {
        return mEmphasisSettings.isEmphasisMapping();
    }

    public void setState(boolean state)
    {
        mEmphasisSettings.setEmphasisMapping(state);
        updateSizesAndPositions();
    }

    /**
     * Re-sorts with the scores already stored; it does not recalculate them, as onUpdate does.
     */
    public void setConnectivityEmphasis(String typesToEmphasise)
    {
        mEmphasisSettings.setEmphasisMode(EmphasisMode.CONNECTIVITY);
        mEmphasisSettings.setEmphasisableTypes(typesToEmphasise);
        sortEnds();
        updateSizesAndPositions();
    }

    public void setPropertyEmphasis(String typeToEmphasise, String propToEmphasise, boolean highest)
    {
        mEmphasisSettings.setEmphasisMode(EmphasisMode.PROPERTY);
        mEmphasisSettings.setHighest(highest);
        // The type is looked up by name in the chart schema; if none matches, setPropertyType is
        // skipped and the property type keeps its earlier value.
        mEmphasisSettings.setType(mChart.getDocument().getSchema().getEndType(typeToEmphasise));
        if (mEmphasisSettings.getType() != null)
            mEmphasisSettings.setPropertyType(mEmphasisSettings.getType().getPropertyType(propToEmphasise));
        mEmphasisSettings.setEmphasisableTypes(typeToEmphasise);
        sortEnds();
        updateSizesAndPositions();
    }

    public void setMaxEmphasised(int maxNoEmphasised)
    {
        mEmphasisSettings.setMaxEmphasised(maxNoEmphasised);
        updateSizesAndPositions();
    }

    /**
     * Walks the panel's own chain of ends, not the emphasis list, so every end on the panel gets
     * its sizes recalculated after the flags change.
     */
    public void updateSizesAndPositions()
    {
        calcEmphasisForEnds();
        ChartDrawingEnd end = mChartPanel.getFirstEnd();
        while(end != null)
        {
            end.recalculatePrimitiveSizes();
            end.setUpdatePositionBeforeDraw();
            end = end.getNextChartEnd();
        }
        mChartPanel.redraw();
    }

    /**
     * Single pass down the sorted list; once calculateEmphasis returns true, every remaining end,
     * like every hidden one, is cleared.
     */
    public void calcEmphasisForEnds(Rectangle rCanvas)
    {
        Enumeration ends = mEmphasisOrderedEnds.elements();
        boolean emphasisComplete = false;

        while(ends.hasMoreElements())
        {
            ChartDrawingEnd end = (ChartDrawingEnd)ends.nextElement();
            // hidden ends and ends after the emphasis is complete are not emphasised
            if (end.isShown() && !emphasisComplete)
                emphasisComplete = calculateEmphasis(end, rCanvas);
            else
                end.setEmphasised(false);
        }
        // Raising must happen before the scratch list is cleared below; resetting the count lets
        // the next pass start from zero.
        bringEmphasisedToTop();
        mEmphasised = 0;
        mEmphasisedEnds.removeAllElements();
    }

    /**
     * Connectivity mode always uses sort(); reverseSort() is used only when the highest flag is
     * off and the mode is not connectivity.
     */
    public void sortEnds()
    {
        if (isReverse())
            mEmphasisOrderedEnds.reverseSort();
        else
            mEmphasisOrderedEnds.sort();
    }

    public void recalculateConnectivityScores()
    {
        ChartDrawingEnd end = mChartPanel.getFirstEnd();

        while (end != null)
        {
            end.getEmphasisScorer().recalculateConnectivityScore();
            end = end.getNextChartEnd();
        }
    }

    protected EmphasisSettings getEmphasisSettings()
    {
        return mEmphasisSettings;
    }

    private void calcEmphasisForEnds()
    {
        // Get the canvas rectangle
        Dimension size = mChartPanel.getSize();
        Rectangle panelRect = new Rectangle(0, 0, size.width, size.height);
        // The visible panel rectangle is passed through UnZoomConvert before calculateEmphasis
        // tests each end's extent for intersection with it.
        Rectangle rUnzoomedPanel = mChartPanel.UnZoomConvert(panelRect);
        calcEmphasisForEnds(rUnzoomedPanel);
    }

    private void emphasiseEnd(ChartDrawingEnd end)
    {
        end.setEmphasised(true);
        mEmphasisedEnds.addElement(end);
    }

    private void bringEmphasisedToTop()
    {
        Enumeration ends = mEmphasisedEnds.elements();
        while(ends.hasMoreElements())
        {
            ChartDrawingEnd end = (ChartDrawingEnd)ends.nextElement();
            mChartPanel.bringToTop(end);
        }
    }

    /**
     * Returns true only for a qualifying end met at or past the limit, which ends the pass. An end
     * that fails a condition, or whose type is not allowed, is cleared and returns false. A null
     * end or null extent is left untouched.
     */
    private boolean calculateEmphasis(ChartDrawingEnd end, Rectangle canvas)
    {
        boolean emphasisComplete = false;
        if (end != null && end.getExtent() != null)
        {
            if (mEmphasisSettings.isEmphasisMapping() && mChartPanel.getZoom() < 1.0f &&
                end.getExtent().intersects(canvas) && mEmphasisSettings.allowScore(end))
            {
                if (mEmphasisSettings.getMaxEmphasised() > mEmphasised)
                {
                    if (mEmphasisSettings.allowType(mChart.getItemTypeForElement(end.getID())))
                    {
                        emphasiseEnd(end);
                        mEmphasised++;
                        // this end is done
                        return emphasisComplete;
                    }
                }
                else
                    if (mEmphasisSettings.getMaxEmphasised() == mEmphasised)
                    {
                        // the limit is reached; emphasised ends that tie with the first one past the limit
                        // are un-emphasised, so a repeated score is either fully emphasised or not at all
                        for (int i = mEmphasisedEnds.size() - 1; (i >= 0) && (end.compareTo((ChartDrawingEnd)mEmphasisedEnds.elementAt(i)) == 0); i--)
                        {
                            ChartDrawingEnd tmpEnd = (ChartDrawingEnd)mEmphasisedEnds.elementAt(i);
                            tmpEnd.setEmphasised(false);
                            mEmphasisedEnds.removeElementAt(i);
                        }
                        // Example with a limit of 2 and sorted scores 5, 3, 3, 1: 5 and the first
                        // 3 are emphasised, the second 3 meets the limit, the loop un-emphasises
                        // the first 3 and stops at 5, leaving only 5 emphasised.
                        emphasisComplete = true;
                        mEmphasised++;
                    }
                    else
                        emphasisComplete = true;
            }
            // Reached when the end is not accepted: it failed a condition, its type is not
            // allowed, or the limit was hit.
            end.setEmphasised(false);
        }
        return emphasisComplete;
    }

    private boolean isReverse()
    {
        return ((!mEmphasisSettings.isHighest()) && (mEmphasisSettings.getEmphasisMode() != EmphasisMode.CONNECTIVITY));
    }
}
