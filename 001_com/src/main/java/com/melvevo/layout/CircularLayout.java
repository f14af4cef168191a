package com.melvevo.layout;

import java.awt.Rectangle;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * This class places graph vertices in sorted order at equal angles around the perimeter of circles.
 */
class CircularLayout
{
    private static final double TWO_PI = Math.PI * 2;
    private double  padding, minGap;
    private boolean alternate;
    private double  sizeRatio = 1.0;
    private double  spacing = 2.54;
    private double  offsetX, offsetY, angle, angleStep, currentRadius, baseRadius, maxRadius;
    private List    items;                    

    /**
     * The constructor needs a reference to the list of nodes to be laid out.
     */
    public 
    CircularLayout(List nodes)
    {
        // Keeps the caller's list, not a copy, and arrange sorts it in place.
        this.items = nodes;
    } 

    /**
     * This attribute controls the spacing between vertices.
     */
    public void
    setSpacing(double distance)
    {
        spacing = distance;
    }
    
    /**
     * This attribute controls the ratio between the two rings of a two-tiered circular layout.
     */
    public void
    setSizeRatio(double ratio)
    {
        sizeRatio = ratio;
    }

    /**
     * This attribute allows you to place alternating vertices at inner and outer rings.
     */
    public void
    setAlternate(boolean state)
    {
        this.alternate = state;
    }

    /**
     * Tells you how many vertices are being laid out.
     */
    protected int
    getCount()
    {
        return items.size();
    }

    /**
     * Get the first node in the list.
     */
    public Placement
    getFirst()
    {
        // Throws if the list is empty.
        return (Placement) items.get(0);
    }

    /**
     * Get a rectangular bounding area of all the LayoutNodes.
     */
    protected Rectangle
    getPositionBounds()
    {
        // Starts as an empty rectangle. AWT's add replaces an empty rectangle with the first
        // point, so the origin is not included.
        Rectangle bounds = new Rectangle(0, 0, -1, -1);

        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            Placement node = (Placement) iterator.next();

            bounds.add(node.getX(), node.getY());
        }
        return bounds;
    }

    /**
     * Get a rectangular bounding area of the labels of all the LayoutNodes.
     */
    protected Rectangle
    getLayoutBounds()
    {
        Rectangle bounds = new Rectangle(0, 0, -1, -1);

        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            Placement node = (Placement) iterator.next();

            bounds.add(node.getBounds());
        }
        return bounds;
    }

    /**
     * Shift all the LayoutNodes by the indicated amounts.
     */
    protected void
    shiftAll(int shiftX, int shiftY)
    {
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            ((Placement) iterator.next()).translate(shiftX, shiftY);
        }
    }

    /**
     * This method chooses values for offsetX, offsetY, currentRadius, baseRadius, and maxRadius
       from the number of nodes and the spacing.  It initializes the angle to zero and
       angleStep to an equal share of the full circle.
       
       Finally, it sorts the nodes with NodeComparator.
     */
    public void
    arrange()
    {
        int liveCount = getCount();
        // In alternate mode each ring holds about half the nodes. The integer division rounds up:
        // 5 nodes give 3.
        double slices = alternate ? (liveCount + 1) / 2 : liveCount;
        double halfGap = spacing / 2;
        // Radius whose circumference fits the slices at the given spacing. Worked example: 10
        // nodes at spacing 2.54 give 25.4 / 2π ≈ 4.04. That rounds down to 3.81 in steps of 1.27,
        // then up to 5.08.
        double minRadius = spacing * slices / TWO_PI;
        double finalRadius = Math.floor(minRadius / halfGap) * halfGap;

        if (finalRadius < minRadius) {
            finalRadius += halfGap;
        }
        // Keeps the radius at least halfGap, for example with zero nodes.
        while (finalRadius < halfGap) {
            finalRadius += halfGap;
        }
        if (!alternate) {
            currentRadius = finalRadius;
            maxRadius = finalRadius;
            baseRadius = finalRadius;
            offsetY = finalRadius;
            offsetX = finalRadius;
        }
        else {
            currentRadius = finalRadius;
            baseRadius = finalRadius;

            // A ratio below 1 is inverted, so the second ring is always the larger one.
            if (sizeRatio > 1.0) {
                maxRadius = baseRadius * sizeRatio;
            }
            else {
                maxRadius = baseRadius / sizeRatio;
            }
            // The two rings are at least one spacing apart.
            if (maxRadius - baseRadius < spacing) {
                maxRadius = baseRadius + spacing;
            }
            // Centring on the largest radius keeps every node at non-negative coordinates before
            // the final shift.
            offsetX = maxRadius;
            offsetY = maxRadius;
        }
        // Steps use the full node count, not slices, so alternating nodes still spread over the
        // whole circle. Zero nodes leave a zero step.
        angleStep = (liveCount > 0) ? TWO_PI / liveCount : 0;
        angle = 0;

        Comparator comparator = new NodeComparator();

        // Sorting here sets the order placeAll uses, so arrange must come first.
        Collections.sort(items, comparator);
    }
    
    /**
     * This method places all the nodes on a single circle (or two),
       in sorted order.
     */
    void 
    placeAll()
    {
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            Placement node = (Placement) iterator.next();
            
            // sin for x and cos for y: angle 0 sits directly below the centre, since AWT's y grows
            // downward.
            node.setX((int) (offsetX + currentRadius * Math.sin(angle)));
            node.setY((int) (offsetY + currentRadius * Math.cos(angle)));
            // angle is not reset here. A second placeAll without arrange continues from where the
            // first one stopped.
            angle += angleStep;

            if (this.alternate) {
                // An exact comparison works because currentRadius only ever holds baseRadius or
                // maxRadius.
                currentRadius = (currentRadius == baseRadius) ? maxRadius : baseRadius;
            }
        }

        Rectangle bounds = getPositionBounds();
        // Moves the smallest x and y of all nodes to 40.
        shiftAll(40 - bounds.x, 40 - bounds.y);
    }
}
