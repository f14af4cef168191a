package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;
import com.IXVADOR.viewer.vlx.CustomTypes;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingEnd;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingLink;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Calculates themes for the chart. Themes are boundaries around linked groups
 * of entities. Each end is scored by the number of its links that are
 * controlling or lead to a controlling end, and the ends with the highest
 * scores become themes.
 */
class ThemeCalculator {

    /**
     * Generates themes for the chart, resetting any existing themes first.
     *
     * @param chart the chart to generate themes for.
     * @param typesList comma-separated type names that may become themes;
     * empty for any type.
     * @param maxThemes the maximum number of themes; zero or less for no limit.
     */
    protected static void autoGenerateThemes(IChart chart,
            String typesList, int maxThemes) {
        // Score by link. Only ends that score at least one can become themes.
        IChartPanel chartPanel = chart.getChartPanel();
        Hashtable typesAllowed = createAllowableTypesHash(typesList);

        // Keyed by end ID. An end with no qualifying link gets no entry here, so it can never
        // become a theme.
        Hashtable themeScores = new Hashtable();

        // 1st pass - generate ordered array of scores
        for (ChartDrawingEnd end = chartPanel.getFirstEnd(); end != null; end = end.getNextChartEnd()) {
            // Each link adds one to this end's score if the link is controlling or its far end is
            // controlling. For example, an end with three links, one controlling, one to a
            // controlling end and one to neither, scores 2.
            for (ChartDrawingLink link = end.getFirstLink(); link != null; link = link.nextEndLink(end)) {
                if (link.isControllingIgnoreThemes()) {
                    incThemeScore(themeScores, end, 1);
                } else {
                    ChartDrawingEnd otherEnd = (ChartDrawingEnd) link.getOtherEnd(end);
                    if (otherEnd.isControlling() ) {
                        incThemeScore(themeScores, end, 1);
                    }
                }
            }
        }

        // Put theme calc items into sortable array
        SortableVector themeCalcItems = new SortableVector();
        Enumeration scoresEnum = themeScores.elements();
        while (scoresEnum.hasMoreElements()) {
            themeCalcItems.addElement(scoresEnum.nextElement());
        }
        // The second pass takes the items in the order this sort leaves them.
        themeCalcItems.sort();

        // A non-positive maximum means no limit
        boolean obeyMax = true;
        if (maxThemes <= 0) {
            obeyMax = false;
        }

        // 2nd pass - start creating themes based on highest score, for the
        // first n allowed ends where n = maxThemes
        Enumeration oldThemes = chartPanel.getThemes();
        // Old themes are reset before any new one is made, because
        // allNonControllingLinkedAreThemes reads each neighbour's current representation.
        while (oldThemes.hasMoreElements()) {
            ChartDrawingEnd theme = (ChartDrawingEnd) oldThemes.nextElement();
            // Reset the existing themes to icons
            chart.getRenderer().updateRepresentationState(
                    CustomTypes.Representation.ICON, theme);
        }
        Enumeration orderedItems = themeCalcItems.elements();
        int i = 0;
        while (orderedItems.hasMoreElements() && ((i < maxThemes && obeyMax)
                || !obeyMax)) {
            ThemeCalculationItem calcItem = (ThemeCalculationItem) orderedItems.nextElement();
            ChartDrawingEnd theme = calcItem.getEndRef();
            String typeName = chart.getDocument().getDataset().getEnd(theme.getID()).getTypeName();
            // An empty type list allows every type.
            if (typesAllowed.size() == 0
                    || typesAllowed.containsKey(typeName)) {
                // An end is skipped when every link is non-controlling and goes to an end that is
                // already a theme. An end with no links is skipped too, since the check returns
                // true for it. Themes made earlier in this loop count as themes here.
                if (!allNonControllingLinkedAreThemes(theme)) {
                    // not all linked are themes, ie this or a linked end
                    // is controlling
                    chart.getRenderer().updateRepresentationState(
                            CustomTypes.Representation.THEME, theme);
                    // Only ends that actually become themes count toward maxThemes, so skipped
                    // ends do not use up the limit.
                    i++;
                }
            }
        }
        // Allow GC to release the memory held up by it quickly
        themeScores.clear();
        themeCalcItems.removeAllElements();
        themeScores = null;
        themeCalcItems = null;
        chartPanel.repaint();
    }

    /**
     * Returns whether all the neighbours of a DrawingEnd are themes linked
     * by non-controlling links.
     *
     * @param end the end under consideration.
     */
    private static boolean allNonControllingLinkedAreThemes(
            ChartDrawingEnd end) {
        for (ChartDrawingLink link = end.getFirstLink(); link != null;
                                link = link.nextEndLink(end)) {
            ChartDrawingEnd otherEnd = (ChartDrawingEnd) link.getOtherEnd(end);
            if (otherEnd.getRepresentation() != CustomTypes.Representation.THEME ||
                link.isControllingIgnoreThemes()) {
                return false;
            }
        }
        return true;
    }

    private static void incThemeScore(Hashtable themeScores,
            ChartDrawingEnd end, int inc) {
        // The first increment creates the item with that score, and later ones add to it.
        ThemeCalculationItem calcItem = (ThemeCalculationItem) themeScores.get(end.getID());
        if (calcItem == null) {
            themeScores.put(end.getID(),
                    new ThemeCalculationItem(end, inc));
        } else {
            calcItem.setThemeScore(calcItem.getThemeScore() + inc);
        }
    }

    private static Hashtable createAllowableTypesHash(String typeList) {
        ExtendedString extTypes = new ExtendedString(typeList);
        return extTypes.splitToHash(",");
    }
}
