/*
 * Arranges the graph in columns: selected nodes are stacked 100 apart, and each ItemGroup of the
 * drawing gets its own column, where each node is placed beside the selected nodes it links to.
 * The y value goes to setRotation and nodes are marked dirty; then reorganizeTrgEx runs with
 * viewer animation off, and the graph is refreshed.
 */
package com.melvevo.layout;

import com.IXVADOR.data.ItemGroup;
import com.IXVADOR.viewer.EventLogger;
import com.IXVADOR.viewer.ViewStatus;
import com.IXVADOR.viewer.animation.QueueLock;
import com.IXVADOR.viewer.api.ChartComponent;
import com.IXVADOR.viewer.chart.drawing.ChartDrawingEnd;
import com.IXVADOR.viewer.chart.drawing.ChartDrawingLink;
import com.IXVADOR.viewer.chart.kinds.ElementKind;

import java.util.Enumeration;
import java.util.Hashtable;

public class OrderedLayout implements Controller {

    private static final int STEP = 100;
    private static final int HALF_STEP = STEP / 2;

    private final ChartComponent viewer;
    private double spacing = 150;
    private LayoutGraph2 graph = null;
    /**
     * During bindView, the y just past the last selected node, the base for nodes with no selected
     * neighbour; reset to 0 afterwards.
     */
    private int extent = 0;

    public OrderedLayout(ChartComponent viewer) {
        this.viewer = viewer;
    }


    public void setEnabled(boolean d) {
    }

    public boolean isEnabled() {
        return false;
    }

    public void attachModel(LayoutGraph2 g2) {
        graph = g2;
    }

    public void setScale(double scale) {
        spacing = scale;
    }

    public double getScale() {
        return spacing;
    }

    public void refresh() {
        graph.getGroups();
    }

    public void bindView(QueueLock g, EventLogger lg) {
        int x = 170;

        Enumeration ee = graph.getSelectedNodes();
        // Selected nodes get y = 75, 175, 275 ...; three of them leave extent at 375.
        int ylevel = 75;
        while (ee.hasMoreElements()) {
            ViewStatus ps = (ViewStatus) ee.nextElement();
            ps.setCurrentPage(STEP);
            ps.setRotation(ylevel);
            ps.setDirty(true);
            ylevel += STEP;
        }
        extent = ylevel;

        int w = viewer.getSize().width;
        int s = graph.getDrawing().size();
        int xSize = 0;
        // Splits the width after the 170 margin across groups, at least 150: 1000 wide with 4
        // groups gives 207, with 10 groups 83 is raised to 150.
        if (s > 0) xSize = (w - x) / s;
        xSize = Math.max(150, xSize);
        Enumeration t2 = graph.getDrawing().getDate();

        while (t2.hasMoreElements()) {
            ItemGroup tl = (ItemGroup) t2.nextElement();
            visit(tl, x);
            x += xSize;
        }

        extent = 0;
        reorganizeWithoutAnimation();
        graph.refresh();
        graph.setStatus("Ordered");
    }

    public void bindViewAnimated(QueueLock g, EventLogger lg, boolean a) {
    }

    /**
     * Clears every node's dirty flag after the reorganize call and restores the earlier animation
     * setting.
     */
    private void reorganizeWithoutAnimation() {
        final boolean oldAnimState = viewer.getAnimateLayout();
        viewer.setAnimateLayout(false);
        viewer.reorganizeTrgEx("Peacock2", 75.0);
        Enumeration ee = graph.getNodes();
        while (ee.hasMoreElements()) {
            ViewStatus ps = (ViewStatus) ee.nextElement();
            ps.setDirty(false);
        }
        viewer.setAnimateLayout(oldAnimState);
    }

    /**
     * Offsets in t are per call, so slot counting restarts in every column.
     */
    private void visit(ItemGroup a, int x) {
        Enumeration z = a.getItems().elements();
        Hashtable t = new Hashtable();

        while (z.hasMoreElements()) {
            ViewStatus ps = (ViewStatus) z.nextElement();
            if (ps.isReady()) {
                ChartDrawingEnd mm = (ChartDrawingEnd) ps;

                // Selected, visible ends already sit in the first column, so they are skipped,
                // setPageLoaded included.
                if ((mm.getVisibilityState() == ElementKind.SELECTED) && !mm.isHiddenByState()) {
                    continue;
                }

                Enumeration ii = mm.getEdges();
                int xp = Integer.MAX_VALUE;
                int xmax = Integer.MIN_VALUE;

                ChartDrawingEnd compGroupOther = null;
                String aux = null;

                // xp and xmax collect the lowest and highest getPageCount of selected, visible
                // neighbours; the last such neighbour keys the offset table.
                while (ii.hasMoreElements()) {
                    ChartDrawingLink ms = (ChartDrawingLink) ii.nextElement();
                    ChartDrawingEnd ps2 = (ChartDrawingEnd) ms.getOpposite((LayoutNode3)mm);

                    if ((ps2.getVisibilityState() == ElementKind.SELECTED) && !ps2.isHiddenByState()) {
                        compGroupOther = ps2;
                        xp = Math.min(xp, compGroupOther.getPageCount());
                        xmax = Math.max(xmax, compGroupOther.getPageCount());
                    }
                }

                int offsetExtra = lookupOffset(t, x, compGroupOther);

                int y;
                // No selected neighbour: nodes stack below the selected column at extent + 25,
                // extent + 75, and so on.
                if (xp == Integer.MAX_VALUE) {
                    y = extent - 25 + offsetExtra;
                    recordOffset(t, x, compGroupOther);
                } else if (xp != xmax) {
                    int mid = xmax - xp;

                    // An even gap in STEP units gains one STEP: 75 and 275 give gap 300, y = 225;
                    // 75 and 175 give y = 125.
                    if ((mid / STEP) % 2 == 0) {
                        mid += STEP;
                    }
                    y = xp + mid / 2;
                } else {
                    y = xp + offsetExtra;
                    recordOffset(t, x, compGroupOther);
                }

                mm.setRotation(y);
                mm.setDirty(true);
            }

            ps.setPageLoaded(x, true);
        }
    }

    /**
     * Column keys grow by 50 per call; neighbour keys store 50, -150, 150, -250, so successive
     * lookups give -50, 50, -150, 150, -250, alternating sides of the neighbour.
     */
    private void recordOffset(Hashtable t, int x, ChartDrawingEnd end) {

        String aux = "Extras: " + String.valueOf(x);

        final boolean pc =  (end != null) && (end.getVisibilityState() == ElementKind.SELECTED) &&
                 !end.isHiddenByState();

        if (pc) aux = end.getName();

        Integer ka = (Integer) t.get(aux);

        int offsetExtra = HALF_STEP;

        if (pc) offsetExtra = -(HALF_STEP);
        if (ka != null) offsetExtra = ka.intValue();

        if (!pc) {
            offsetExtra += HALF_STEP;
        } else {
            offsetExtra = 0 - offsetExtra;
            if (offsetExtra < 0) {
                offsetExtra -= STEP;
            }
        }

        t.put(aux, new Integer(offsetExtra));


    }

    /**
     * Reads the slot recordOffset keeps under the same key, defaulting to +50 for a column key and
     * -50 for a neighbour key.
     */
    private int lookupOffset(Hashtable t, int x, ChartDrawingEnd end) {

        String aux = "Extras: " + String.valueOf(x);

        final boolean pc =  (end != null) && (end.getVisibilityState() == ElementKind.SELECTED) &&
                 !end.isHiddenByState();

        if (pc) aux = end.getName();

        Integer ka = (Integer) t.get(aux);

        int offsetExtra = 0;

        if ((!pc) && (ka == null)) {
            offsetExtra = HALF_STEP;
        } else if ((pc) && (ka == null)) {
            offsetExtra = -(HALF_STEP);
        } else {
            offsetExtra = ka.intValue();
        }

        return offsetExtra;
    }

}
