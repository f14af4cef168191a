/*
 * Keeps a target position for one end, copied from it at creation. setX, setY and translate change
 * only this copy until updatePosition writes back a point between the end's current position and
 * the target.
 */
package com.i2.i2Layout;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

class CircleLayoutNode {
    private final i2NL_End mNLEnd;
    private final Point mPos;
    private final ArrayList mLinks = new ArrayList();
    private boolean mDfsTag;

    public CircleLayoutNode(i2NL_End objNLEnd) {
        mNLEnd = objNLEnd;
        mPos = new Point(objNLEnd.getPosition());
    }

    public List getLinks() {
        return mLinks;
    }

    public void setDfsTag(boolean value) {
        mDfsTag = value;
    }

    public boolean getDfsTag() {
        return mDfsTag;
    }

    protected i2NL_End getNLEnd() {
        return mNLEnd;
    }

    protected int getY() {
        return getY(1f);
    }

    protected void setY(int iY) {
        mPos.y = iY;
    }

    protected int getX() {
        return getX(1f);
    }

    protected void setX(int iX) {
        mPos.x = iX;
    }

    /**
     * The end's extent shifted by target minus current position, e.g. end at (10,10), extent
     * (0,0,20,20) and target (100,50) give (90,40,20,20).
     */
    protected Rectangle getExtents() {
        Rectangle extents = mNLEnd.getExtent();
        Point endPos = mNLEnd.getPosition();
        extents.translate(mPos.x - endPos.x, mPos.y - endPos.y);
        return extents;

    }

    protected void translate(int shiftX, int shiftY) {

        mPos.translate(shiftX, shiftY);

    }

    protected void updatePosition(float fAnim) {

        mNLEnd.setPosition(new Point(getX(fAnim), getY(fAnim)));

    }

    private int getY(float fAnim) {
        int oldY = mNLEnd.getPosition().y;
        // Linear interpolation with truncation, e.g. old 0, target 100 and fAnim 0.25 give 25.
        return (int)(((mPos.y - oldY) * fAnim) + oldY);
    }

    private int getX(float fAnim) {
        int oldX = mNLEnd.getPosition().x;
        return (int)(((mPos.x - oldX) * fAnim) + oldX);

    }


}
