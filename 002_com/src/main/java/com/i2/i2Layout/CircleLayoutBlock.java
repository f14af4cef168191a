/*
 * Places one block's nodes evenly around a circle, or alternately on an inner and an outer ring,
 * then shifts them so the bounds of their positions start at (40,40). onPrepare must run first: it
 * fixes radius, centre and angle step and sorts the nodes. onPerformStep then consumes and
 * advances the angle and radius that onPrepare leaves behind.
 */
package com.i2.i2Layout;

import java.awt.Rectangle;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class CircleLayoutBlock {

    private static final double TWO_PI = (Math.PI * 2d);
    private List mNodes;
    private double mXShift;
    private double mYShift;
    private boolean mOuterRing;
    private double mRadiusRatio = 1d;
    private double mMinSeparation = 2.54d;
    private double mXCen;
    private double mYCen;
    private double mCurAngle;
    private double mIncAngle;
    private double mCurRad;
    private double mInnerRad;
    private double mOuterRad;

    public CircleLayoutBlock(List nodes) {
        mNodes = nodes;

    }

    public void setMinSeparation(double minSeparation) {
        mMinSeparation = minSeparation;
    }

    public void setRadiusRatio(double radiusRatio) {
        mRadiusRatio = radiusRatio;
    }

    public void setOuterRing(boolean outerRing) {
        mOuterRing = outerRing;
    }

    protected int getNodeCount() {
        return mNodes.size();
    }

    public CircleLayoutNode getFirstNode() {
        return (CircleLayoutNode) mNodes.get(0);
    }

    protected Rectangle getMinMaxBox() {
        // An empty, negative-size start rectangle makes the first added point become the bounds,
        // so (0,0) is not forced into the box.
        Rectangle minMaxBox = new Rectangle(0, 0, -1, -1);
        Iterator it = mNodes.iterator();
        CircleLayoutNode node;

        while (it.hasNext()) {
            node = (CircleLayoutNode) it.next();
            minMaxBox.add(node.getX(), node.getY());
        }
        return minMaxBox;
    }

    protected Rectangle getFullExtent() {
        Rectangle fullExtent = new Rectangle(0, 0, -1, -1);
        Iterator it = mNodes.iterator();
        CircleLayoutNode node;
        while (it.hasNext()) {
            node = (CircleLayoutNode) it.next();

            fullExtent.add(node.getExtents());
        }

        return fullExtent;
    }

    protected void translate(int shiftX, int shiftY) {
        Iterator it = mNodes.iterator();
        CircleLayoutNode node;
        while (it.hasNext()) {
            node = (CircleLayoutNode) it.next();

            node.translate(shiftX, shiftY);

        }

    }

    /**
     * Worked case: 10 nodes, separation 100, one ring: 1000/2π ≈ 159.2, floored to a multiple of
     * 50 gives 150, which is below 159.2, so it is raised to 200; the centre is then (200,200).
     */
    public void onPrepare() {
        int count = getNodeCount();
        double rad;
        double incSeparation = mMinSeparation / 2d;
        // Two rings share the nodes, so the circumference only needs to hold about half of them,
        // e.g. 5 nodes gives 3.
        int effCount = (mOuterRing) ? (count + 1) / 2 : count;
        rad = (effCount * mMinSeparation) / TWO_PI;
        rad = Math.floor(rad / incSeparation) * incSeparation;
        if (rad < ((effCount * mMinSeparation) / TWO_PI)) {
            rad += incSeparation;

        }
        // Guarantees a radius of at least half a separation, e.g. for an empty block.
        for (; rad < incSeparation; rad += incSeparation) ;

        if (!mOuterRing) {
            mCurRad = rad;
            mOuterRad = rad;
            mInnerRad = rad;
            mYCen = rad;
            mXCen = rad;
        } else {
            mCurRad = rad;
            mInnerRad = rad;
            // A ratio below 1 is inverted, e.g. 0.5 gives twice the inner radius; the gap is then
            // widened to at least one separation, so inner 100 with ratio 1.1 gives 200.
            if (mRadiusRatio > 1d) {
                mOuterRad = mInnerRad * mRadiusRatio;
            } else {
                mOuterRad = mInnerRad / mRadiusRatio;
            }
            if ((mOuterRad - mInnerRad) < mMinSeparation) {
                mOuterRad = mInnerRad + mMinSeparation;
            }
            mXCen = mYCen = mOuterRad;
        }

        // Zero nodes gives a zero step instead of dividing by zero.
        mIncAngle = (count > 0) ? (TWO_PI / count) : 0d;
        mCurAngle = 0d;
        Collections.sort(mNodes, new CompareNodes());
    }

    /**
     * mCurAngle carries over between calls; only onPrepare resets it to 0, where the first node
     * sits at (xCen, yCen + radius).
     */
    void onPerformStep() {
        Iterator it = mNodes.iterator();
        CircleLayoutNode node;
        Rectangle minMaxBox;

        while (it.hasNext()) {
            node = (CircleLayoutNode) it.next();
            node.setX((int)(mXCen + (mCurRad * Math.sin(mCurAngle))));
            node.setY((int)(mYCen + (mCurRad * Math.cos(mCurAngle))));
            mCurAngle += mIncAngle;
            if (mOuterRing) {
                // The exact comparison holds because mCurRad is only ever assigned the inner or
                // the outer value.
                mCurRad = (mCurRad == mInnerRad) ? mOuterRad : mInnerRad;
            }
        }

        minMaxBox = getMinMaxBox();
        // Aligns node points, not node extents, at (40,40).
        translate(40 - minMaxBox.x, 40 - minMaxBox.y);


    }
}
