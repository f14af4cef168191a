package com.IXVADOR.viewer.chart.drawing;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import com.IXVADOR.viewer.ChartPanel2;

/**
 * Abstract item which can be drawn on a chart.
 *
 */
public abstract class Drawable {
    /**
     * Chart where drawable is put.
     */
    private final ChartPanel2 chart;

    /**
     * Drawable is selected (highlighted)
     */
    private boolean selected = false;

    /**
     * Drawable scales with the chart (true) or keeps its own size (false).
     */
    private boolean scaleWithChart = false;

    /**
     * True iff drawable is visible.
     */
    private boolean visible = true;

    /**
     * Alignment flags of the element
     */
    private int layer;

    /**
     * Item holding this drawable.
     */
    private DrawingItem owner;

    /**
     * Next element wrapper
     */
    private Drawable next;

    /**
     * Drawable X position relative to node
     */
    private int offsetX;

    /**
     * Drawable Y position relative to node
     */
    private int offsetY;

    /**
     * X coordinate.
     */
    private int x;

    /**
     * Y coordinate.
     */
    private int y;

    /**
     * Additional data.
     */
    private int extra;

    /**
     * Scale of this object.
     * 1.0 is basic (unchanged) scale.
     */
    private float scale = 1.0f;

    /**
     * New drawable object.
     * @param aChart underling chart.
     */
    protected Drawable(ChartPanel2 aChart) {
        // The chart is fixed for the life of the drawable.
        super();
        chart = aChart;
    }

    /**
     * Paint this drawable.
     * @param brush brush to use.
     * @param needRefresh if true element needs to be refreshed.
     */
    public abstract void paint(Graphics brush, boolean needRefresh);

    /**
     * Draw the shape itself (usually called by overloads of paint)
     * @param brush brush to use.
     */
    public abstract void drawBody(Graphics brush);

    /**
     * Get the size of this drawable body.
     * @return body size.
     */
    public abstract Dimension getSize();

    /**
     * Get the location of this drawable body.
     * @return body location.
     */
    public abstract Point getLocation();

    /** Returns the scale
     * @return float
     */
    protected float computeScale() {
        // When scaleWithChart is false the size ignores chart zoom. The scale field returned by
        // getBaseScale is not used here.
        if (scaleWithChart) {
            return chart.getScale();
        } else {
            return 1.0f;
        }
    }

    /**
     * Update scale.
     * @param aScale new scale.
     */
    public void setScale(float aScale) {
        scale = aScale;
    }

    /** Returns whether this is selected
     * @return boolean
     */
    public boolean isSelected() {
        return selected;
    }

    /** Sets the selection flag.
     * @param aSelected true if item was selected
     */
    public void setSelected(boolean aSelected) {
        // Subclasses override this to refresh derived state, as ChartLinkDrawing does for its
        // color, so overrides must call super.
        selected = aSelected;
    }

    /** Sets whether the element has scaling in size.
     * @param aScaleWithChart true if zoom to be used
     */
    public void setScaleWithChart(boolean aScaleWithChart) {
        scaleWithChart = aScaleWithChart;
    }

    /**
     * Set visibility flag.
     * @param iVisible true if visible.
     */
    public void setVisible(boolean iVisible) {
        visible = iVisible;
    }

    /**
     * Visibility property.
     * @return true if visible.
     */
    public boolean isVisible() {
        return visible;
    }

    /** Sets the element alignment flags.
     * @param aWidth aWidth
     */
    public void setLayer(int aWidth) {
        // Despite the name, layer holds alignment bits. ChartDrawingLink.layoutItems reads 1 and 2
        // as horizontal centre/right, and 4 and 8 as vertical middle/bottom, relative to the
        // previous visible item.
        layer = aWidth;
    }

    /** Returns the element alignment
     * @return int
     */
    public int getLayer() {
        return layer;
    }

    /** Sets the item holding this element
     * @param aFunction aFunction
     */
    public void setOwner(DrawingItem aFunction) {
        owner = aFunction;
    }

    /** Sets the next item (poor man's linked List)
     * @param aNext aNext
     */
    public void setNext(Drawable aNext) {
        // Forward link only, with no cycle check. A cycle would make DrawableEnumerator and the
        // render loop never finish.
        next = aNext;
    }

    /** Returns the next item (poor man's linked List)
     * @return next drawable
     */
    public Drawable getNext() {
        return next;
    }

    /** Sets the X offset of this element
     * @param xNew
     */
    public void setOffsetX(int xNew) {
        // Added to the position computed by the owner's layout.
        offsetX = xNew;
    }

    /**
     * Get offset of drawable local orgin in drawable body.
     * @return offset of drawables origin in body.
     */
    public int getOffsetX() {
        return offsetX;
    }

    /** Sets the Y offset of this element
     * @param yNew
     */
    public void setOffsetY(int yNew) {
        offsetY = yNew;
    }

    /**
     * Get offset of drawable local orgin in drawable body.
     * @return offset of drawables origin in body.
     */
    public int getOffsetY() {
        return offsetY;
    }

    /** Sets the X position
     * @param xNew
     */
    public void setX(int xNew) {
        x = xNew;
    }

    /** Returns the current X position
     * @return int
     */
    protected int getX() {
        return x;
    }

    /** Sets the Y coordinate
     * @param yNew
     */
    public void setY(int yNew) {
        y = yNew;
    }

    /**
     * Get element Y position.
     * @return Y position.
     */
    public int getY() {
        return y;
    }

    /**
     * Set additional data.
     * @param aExtra additional data.
     */
    public void setExtra(int aExtra) {
        extra = aExtra;
    }

    /**
     * Get additional data.
     * @return additional data.
     */
    protected int getExtra() {
        return extra;
    }

    public boolean contains2(Point p) {
        // Rectangle.contains is false for zero width or height, and it excludes the right and
        // bottom edges.
        return new Rectangle(this.getLocation(), this.getSize()).contains(p);
    }

    /**
     * Get chart where drawable is put.
     * @return drawable's chart.
     */
    protected ChartPanel2 getChart() {
        return chart;
    }

    /**
     * Get base scale.
     * @return base scale.
     */
    protected float getBaseScale() {
        return scale;
    }

    /**
     * Drawable owner.
     * @return drawables owner.
     */
    protected DrawingItem getOwner() {
        return owner;
    }
}
