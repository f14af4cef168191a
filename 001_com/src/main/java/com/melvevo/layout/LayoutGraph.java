/*
 * Stores named LayoutNode2 nodes in a hashtable and joins them with Spring edges. layout then
 * splits the nodes into StressLayout components, runs each component's own layout, and arranges
 * the components relative to each other. Nodes marked fixed are gathered into one root component,
 * and each node whose mark is still 0 when reached seeds another component. Components are rotated
 * and bounded, then placed in rows of a measured width or in one row, and are optionally centred
 * in the origin/bounds box before their translations are applied. getPosition blends each node's
 * origin and computed position for animation frames.
 */
package com.melvevo.layout;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Layout engine that maintains shapes, labels and connections.
 */

class LayoutGraph {
    /**
     * origin and bounds hold the [x, y] corners of the target box; centerLayers aims at their
     * midpoint, and measureWidth returns their x distance when centring is on.
     */
    private final int[] origin = new int[2];
    private final int[] bounds = new int[2];
    private double spacing; // separation between components
    private double scale;
    /**
     * Set true in the constructor and not changed anywhere in this class, so finishLayout takes
     * the packLayers branch.
     */
    private boolean horizontal;
    private boolean centered;
    /**
     * True when assignLayers found at least one fixed node; it turns off centring so that fixed
     * nodes keep their place.
     */
    private boolean hasRoot;
    private Hashtable vertices;
    private Hashtable edges;
    /**
     * One StressLayout per connected component, rebuilt on each call to layout.
     */
    private StressLayout[] layers;
    private RandomGenerator rng = new RandomGenerator();

    protected LayoutGraph() {
        vertices = new Hashtable();
        edges = new Hashtable();
        spacing = 100.0;
        scale = 100.0;
        horizontal = true;
        centered = false;
        origin[0] = 0;
        origin[1] = 0;
        bounds[0] = 100;
        bounds[1] = 100;
        hasRoot = false;
    }

    protected double getScale() {
        return scale;
    }

    protected void setScale(double value) {
        scale = value;
    }

    protected void setCentered(boolean value) {
        centered = value;
    }

    protected void setOrigin(int k, int value) {
        origin[k] = value;
    }

    protected void setBounds(int k, int value) {
        bounds[k] = value;
    }

    /**
     * state is a percentage of the way from the node's origin to its computed position. For
     * example, state 25 with origin x 0 and position x 200 gives 0.25*200 + 0.75*0 = 50. Results
     * are truncated by the int cast, and an unknown name leaves point unchanged.
     */
    protected void getPosition(String name, Point point, int state) {
        LayoutNode2 shape = (LayoutNode2) vertices.get(name);
        if (shape != null) {
            double d1 = ((double) state) / 100;
            double d2 = 1 - d1;

            point.x = (int) (d1 * shape.getPosition(0) + d2 * shape
                    .getOrigin(0));
            point.y = (int) (d1 * shape.getPosition(1) + d2 * shape
                    .getOrigin(1));
        }
    }

    protected void addVertex(String name, int x, int y, int width, int height,
            boolean fixed, String label, String group) {
        LayoutNode2 shape = new LayoutNode2(name, x, y, width, height, fixed,
                label, group);
        // Shifts the new node by 2r - 1 on each axis, with r drawn from rng, so nodes given
        // identical coordinates do not start on exactly the same spot.
        shape.movePosition(2.0f * rng.nextFloat() - 1.0, 2.0f * rng.nextFloat()
                - 1.0);
        // Hashtable.put replaces any earlier node stored under the same name.
        vertices.put(name, shape);
        shape = null;
    }

    /**
     * An edge naming an unknown node is silently dropped, so both vertices must be added first.
     * The spring is registered on both end nodes and stored in edges keyed by itself, so parallel
     * springs between the same pair are all kept.
     */
    protected void addEdge(String name0, String name1, double length) {
        LayoutNode2 p0 = (LayoutNode2) vertices.get(name0);
        LayoutNode2 p1 = (LayoutNode2) vertices.get(name1);
        if (p0 == null || p1 == null) {
            return;
        }

        Spring spring = new Spring(p0, p1, length);
        p0.addSpring(spring);
        p1.addSpring(spring);
        edges.put(spring, spring);
        spring = null;
    }

    /**
     * The order matters: components must exist before they are laid out, and finishLayout needs
     * the bounds produced by positioning.
     */
    protected void layout(boolean longX) {
        // assign connected components
        assignLayers();

        // lay each component out independently
        positionLayers();

        // move components apart and adjust boundary
        finishLayout();
    }

    /**
     * The first loop resets every node's mark to 0 and stacks the fixed ones. The second loop
     * seeds a component from each node whose mark is still 0 when reached. The hashtable
     * enumeration order is unspecified, so the final sort with entries decides the order of the
     * layers array.
     */
    private void assignLayers() {
        QuickSorter sorter = new QuickSorter();
        ObjectStack stack = new ObjectStack();

        EntrySorter entries = new EntrySorter();

        Hashtable sorted = new Hashtable();

        // collect all roots
        Enumeration links = vertices.elements();
        while (links.hasMoreElements()) {
            LayoutNode2 shape = (LayoutNode2) links.nextElement();
            shape.setMark(0);
            if (shape.isFixed()) {
                stack.push(shape);
            }
        }
        hasRoot = false;
        // All fixed nodes go into a single root component.
        if (stack.size() > 0) {
            StressLayout gstyle = new StressLayout(this, stack);
            sorted.put(gstyle, gstyle);
            hasRoot = true;
        }

        // collect the non-rooted components
        links = vertices.elements();
        while (links.hasMoreElements()) {
            LayoutNode2 shape = (LayoutNode2) links.nextElement();
            if (shape.getMark() == 0) {
                stack.push(shape);
                StressLayout gstyle = new StressLayout(this, stack);
                sorted.put(gstyle, gstyle);
            }
        }

        layers = new StressLayout[sorted.size()];
        int k = 0;
        links = sorted.elements();
        while (links.hasMoreElements()) {
            layers[k++] = (StressLayout) links.nextElement();
        }
        // With no vertices, layers is empty and this sort is called with last = -1.
        sorter.sort(layers, 0, layers.length - 1, entries);
    }

    private void positionLayers() {
        for (int i = 0; i < layers.length; i++) {
            layers[i].runLayout();
            layers[i].simplify();
        }
    }

    /**
     * Tries 1 to 10 as the number of components across the first row. For each try it simulates
     * packing and keeps the row width whose shape is closest to square. The score is 2|w - h| / (w
     * + h): w = 300 and h = 100 give about 1.0, while w = h gives 0. When centring is on, the box
     * width is returned directly.
     */
    private double measureWidth() {
        double minWidth = 0;
        double minRatio = 0;
        double xCurrent = 0;
        double xMin = 0;
        double xMax = 0;
        double yMin = 0;
        double yMax = 0;
        double x = 0;
        double y = 0;
        double width = 0;
        double height = 0;
        double xBottom = 0;
        double xTop = 0;
        double yBottom = 0;
        double yTop = 0;
        DoubleHolder boundX = new DoubleHolder();
        DoubleHolder boundY = new DoubleHolder();
        DoubleHolder boundWidth = new DoubleHolder();
        DoubleHolder boundHeight = new DoubleHolder();
        int cArrangedPerRow = 0;
        double w;
        double h;
        double ratio;
        double cN = 10;

        if (centered) {
            return bounds[0] - origin[0];
        }

        // part is the candidate count of components whose widths set the row width held in
        // xCurrent.
        for (int part = 1; part < cN + 1; part++) {
            cArrangedPerRow = 0;

            for (int i = 0; i < layers.length; i++) {
                StressLayout gstyle = layers[i];

                cArrangedPerRow++;

                boundX.setValue(xMin);
                boundY.setValue(yMin);
                boundWidth.setValue(xMax);
                boundHeight.setValue(yMax);
                gstyle.getBounds(boundX, boundY, boundWidth, boundHeight);
                xMin = boundX.getValue();
                yMin = boundY.getValue();
                xMax = boundWidth.getValue();
                yMax = boundHeight.getValue();

                width = xMax - xMin;
                height = yMax - yMin;

                if (cArrangedPerRow == 1) {
                    x = xMin;
                    xBottom = x;
                    // xCurrent starts one spacing to the left, so adding width + spacing for the
                    // first component leaves it at that component's right edge.
                    xCurrent = xBottom - spacing;
                    y = yMin;
                    yBottom = y;
                    yTop = y;
                }

                if (cArrangedPerRow <= part) {
                    xCurrent += width + spacing;
                } else {
                    // A component wraps to a new row when more than half its width would extend
                    // past the row width set by the first part components.
                    if ((x + width) - (xCurrent) > width * 0.5) {
                        x = xBottom;
                        y = yBottom + spacing;
                        yBottom = y;
                    }
                }

                x += width + spacing;

                if ((y + height) > yBottom) {
                    yBottom = y + height;
                }
            }

            xTop = xCurrent;

            w = xTop - xBottom;
            h = yBottom - yTop;

            // The 0.001 keeps the denominator nonzero when both w and h are 0.
            ratio = 2 * Math.abs(w - h) / (w + h + 0.001);

            // The first candidate seeds the minimum, and later candidates replace it only with a
            // strictly smaller ratio, so ties keep the smaller count.
            if (part == 1) {
                minWidth = w;
                minRatio = ratio;
            } else if (ratio < minRatio) {
                minWidth = w;
                minRatio = ratio;
            }
        }

        return minWidth;
    }

    /**
     * Returning early on an empty array keeps centerLayers from reading layers[0]. Each component
     * is rotated and its bounds recomputed before arrangement, because packing reads those bounds.
     */
    private void finishLayout() {
        if (layers.length == 0) {
            return;
        }

        for (int i = 0; i < layers.length; i++) {
            layers[i].rotateToMinArea();
            layers[i].computeBounds();
        }

        if (horizontal) {
            packLayers();
        } else {
            stackLayers();
        }

        // center the layers when centering is requested and no node is fixed
        if (centered && hasRoot == false) {
            centerLayers();
        }

        // This runs only after all arranging and centring, which use translate, so
        // applyTranslation is called once per component at the end.
        for (int i = 0; i < layers.length; i++) {
            layers[i].applyTranslation();
        }
    }

    /**
     * Moves every component by the same offset so that the middle of their extent lands on the box
     * middle. For example, a box from 0 to 100 has centre 50; an extent from 20 to 60 has mid 40,
     * giving an offset of +10.
     */
    private void centerLayers() {
        double[] center = new double[2];
        double[] mid = new double[2];

        // specified center
        center[0] = (bounds[0] + origin[0]) / 2.0;
        center[1] = (bounds[1] + origin[1]) / 2.0;

        // compute current center
        StressLayout graph = layers[0];
        // The starting extent is taken from the first component.
        double lenX0 = graph.minCoord(0);
        double lenY0 = graph.minCoord(1);
        double lenX1 = graph.maxCoord(0);
        double lenY1 = graph.maxCoord(1);

        // len border
        for (int i = 0; i < layers.length; i++) {
            if (layers[i].maxCoord(0) > lenX1) {
                lenX1 = layers[i].maxCoord(0);
            }
            if (layers[i].maxCoord(1) > lenY1) {
                lenY1 = layers[i].maxCoord(1);
            }
        }

        // len center
        mid[0] = (lenX1 + lenX0) / 2;
        mid[1] = (lenY1 + lenY0) / 2;

        double offsetX = center[0] - mid[0];
        double offsetY = center[1] - mid[1];

        for (int i = 0; i < layers.length; i++) {
            layers[i].translate(offsetX, offsetY);
        }
    }

    // place the layers side by side in a single row
    private void stackLayers() {
        // x advances by width + spacing for each component, while y stays at the first component's
        // minimum; each component's minimum corner is moved to (x, y).
        int cArrangedPerRow = 0;
        double rootOffsetX = 0;
        double rootOffsetY = 0;
        double xMin = 0;
        double yMin = 0;
        double xMax = 0;
        double yMax = 0;
        double x = 0;
        double y = 0;
        double width = 0;

        DoubleHolder boundX = new DoubleHolder();
        DoubleHolder boundY = new DoubleHolder();
        DoubleHolder boundWidth = new DoubleHolder();
        DoubleHolder boundHeight = new DoubleHolder();

        for (int i = 0; i < layers.length; i++) {
            StressLayout graph = layers[i];

            cArrangedPerRow++;

            boundX.setValue(xMin);
            boundY.setValue(yMin);
            boundWidth.setValue(xMax);
            boundHeight.setValue(yMax);
            graph.getBounds(boundX, boundY, boundWidth, boundHeight);
            xMin = boundX.getValue();
            yMin = boundY.getValue();
            xMax = boundWidth.getValue();
            yMax = boundHeight.getValue();

            width = xMax - xMin;

            if (cArrangedPerRow == 1) {
                x = xMin;
                y = yMin;
                rootOffsetX = 0;
                rootOffsetY = 0;
            }

            // keep the component with fixed nodes at its original place
            if (graph.hasFixedNodes()) {
                // Records how far the fixed component was moved. The final loop shifts everything
                // back by this amount, so that component ends where it started (x - xMin + xMin -
                // x = 0) and the others keep their place relative to it.
                rootOffsetX = xMin - x;
                rootOffsetY = yMin - y;
            }

            graph.translate(x - xMin, y - yMin);
            x += width + spacing;
        }

        for (int i = 0; i < layers.length; i++) {
            layers[i].translate(rootOffsetX, rootOffsetY);
        }
    }

    // pack the layers into rows
    private void packLayers() {
        int cArrangedPerRow = 0;
        double x = 0;
        double y = 0;
        double xRowStart = 0;
        double xLimit = 0;
        double yRowBottom = 0;
        double xMin = 0;
        double yMin = 0;
        double xMax = 0;
        double yMax = 0;
        double rootOffsetX = 0;
        double rootOffsetY = 0;
        double width = 0;
        double height = 0;

        DoubleHolder boundX = new DoubleHolder();
        DoubleHolder boundY = new DoubleHolder();
        DoubleHolder boundWidth = new DoubleHolder();
        DoubleHolder boundHeight = new DoubleHolder();

        // The row width is measured from the component bounds before any component moves.
        double lenBorderTest = measureWidth();

        for (int i = 0; i < layers.length; i++) {
            StressLayout graph = layers[i];
            cArrangedPerRow++;

            boundX.setValue(xMin);
            boundY.setValue(yMin);
            boundWidth.setValue(xMax);
            boundHeight.setValue(yMax);
            graph.getBounds(boundX, boundY, boundWidth, boundHeight);
            xMin = boundX.getValue();
            yMin = boundY.getValue();
            xMax = boundWidth.getValue();
            yMax = boundHeight.getValue();

            width = xMax - xMin;
            height = yMax - yMin;

            // The first component anchors the row start, the row width limit xRowStart +
            // lenBorderTest, and the bottom of the first row.
            if (cArrangedPerRow == 1) {
                x = xMin;
                y = yMin;
                xRowStart = x;
                xLimit = xRowStart + lenBorderTest;
                yRowBottom = y;
                rootOffsetX = 0;
                rootOffsetY = 0;
            }

            // start a new row when more than half the layer passes the limit
            if ((x + width) - (xLimit) > width * 0.5) {
                x = xRowStart;
                // The next row starts one spacing below the lowest bottom reached in the previous
                // row, tracked in yRowBottom.
                y = yRowBottom + spacing;
                yRowBottom = y;
            }

            // keep the component with fixed nodes at its original place
            if (graph.hasFixedNodes()) {
                // Same as in stackLayers: the final loop undoes the fixed component's move.
                rootOffsetX = xMin - x;
                rootOffsetY = yMin - y;
            }

            graph.translate(x - xMin, y - yMin);
            x += width + spacing;

            if ((y + height) > yRowBottom) {
                yRowBottom = y + height;
            }
        }

        for (int i = 0; i < layers.length; i++) {
            layers[i].translate(rootOffsetX, rootOffsetY);
        }
    }
}
