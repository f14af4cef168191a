package com.IXVADOR.viewer.chart.drawing;

import java.awt.Dimension;
import java.awt.Point;

/**
 * Utility class representing simple line segment.
 *
 */
public class LineSegment {
    /**
     * Only start moves, by clipping or advancing. end stays fixed.
     */
    private Point start;

    private final Point end;

    /**
     * New line segment
     * @param aStart segment start.
     * @param aEnd segment end.
     */
    protected LineSegment(Point aStart, Point aEnd) {
        super();
        // Copies, so moving start never alters the caller's point and later changes to the
        // caller's points never move this segment.
        start = new Point(aStart);
        end = new Point(aEnd);
    }

    @Override
    public String toString() {
        return "(" + start + "):(" + end + ')';
    }

    /**
     * Possibly - clip the segment.
     * @param intersection segment to intersect with.
     */
    protected void clipToIntersection(LineSegment intersection) {
        // start is replaced only when the two segments actually meet. Otherwise the segment is
        // unchanged.
        Point clip = new Point(0, 0);
        if (computeIntersection(intersection, clip)) {
            start = clip;
        }
    }

    /**
     * Advance a given distance from a given point.
     * @param source source point.
     * @param distance distance to advance.
     */
    protected void advanceFrom(Point source, double distance) {
        // k is the slope. A vertical segment gives an infinite k, so dX is 0 and dY is the full
        // distance. A horizontal one gives k = 0, so dX is the full distance.
        double k = (end.getY() - start.getY()) / (end.getX() - start.getX());
        // Splits distance along the slope. With k = 1 and distance 10, both parts are (int)
        // sqrt(50) = 7, truncated.
        Dimension deltas =
                new Dimension(
                        (int) Math.sqrt(distance * distance / (1 + k * k)), // dX
                        (int) Math.sqrt(distance * distance / (1 + 1 / (k * k)))); // dY

        // The deltas above are magnitudes. Their signs follow the direction from start to end.
        if (end.x < start.x) {
            deltas.width = -deltas.width;
        }
        if (end.y < start.y) {
            deltas.height = -deltas.height;
        }
        Point newStart = new Point(source.x + deltas.width, source.y + deltas.height);
        // start moves only if the new point stays inside the segment's bounding box. Otherwise it
        // is left as is.
        if ((newStart.x >= Math.min(end.x, start.x)) && (newStart.x <= Math.max(end.x, start.x)) &&
                (newStart.y >= Math.min(end.y, start.y)) && (newStart.y <= Math.max(end.y, start.y))) {
            start = newStart;
        }
    }

    /**
     * Get segment start.
     * @return segment start.
     */
    protected Point getStart() {
        return start;
    }

    /**
     * Parametric intersection. The intersection point is written only when true is returned.
     */
    private boolean computeIntersection(LineSegment segment2, Point intersection) {
        float denom;
        float numera;
        float numerb;
        float mua;
        float mub;
        // mua/mub are values defining the properly line segment where
        // intersection occurs when mua/mub between 0 and 1 inclusive
        int x1 = start.x;
        int y1 = start.y;
        int x2 = end.x;
        int y2 = end.y;
        int x3 = segment2.start.x;
        int y3 = segment2.start.y;
        int x4 = segment2.end.x;
        int y4 = segment2.end.y;

        // Calculate the parameters mua and mub
        numera = (y1 - y3) * (x4 - x3) - (x1 - x3) * (y4 - y3);
        denom = (x2 - x1) * (y4 - y3) - (y2 - y1) * (x4 - x3);

        // Parallel and collinear segments both give a zero denominator.
        if (denom == 0) {
            // Segments are parallel, there is no intersection
            return false;
        }

        mua = numera / denom;
        numerb = (y1 - y3) * (x2 - x1) - (x1 - x3) * (y2 - y1);
        mub = numerb / denom;
        // A parameter outside 0..1 means the lines cross beyond the end of one segment.
        if ((mua < 0) || (mua > 1) || (mub < 0) || (mub > 1)) {
            return false;
        }

        // Adding 0.5 before the int cast rounds non-negative offsets to the nearest pixel.
        intersection.x = x1 + (int) (0.5f + mua * (x2 - x1));
        intersection.y = y1 + (int) (0.5f + mua * (y2 - y1));

        return true;
    }
}
