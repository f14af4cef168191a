/*
 * Orders the nodes on parallel two-edge paths between a node's first two neighbours. findEndpoints
 * picks those neighbours and gathers the unfixed middle nodes into the shared nodes array;
 * compactNodes requires both endpoints fixed and at least two middle nodes, or orderNodes stops.
 * computeRotation finds the axis of least spread and projects each node onto the perpendicular,
 * oriented from first to second; sortByAngle orders by that value before
 * MNodeUtils.sortNodeArrayOnKeys. Fields carry state between steps, so this order is required.
 */
package com.i2.i2Layout;

import java.util.Enumeration;
import java.util.Hashtable;

class CDiamond {

    private CNode first, second;
    private int count;
    private CNode nodes[];
    private double angles[];

    protected void orderNodes(CNode node, CGraph g) {
        final MNodeUtils nodeUtils = new MNodeUtils();
        findEndpoints(node);
        if (!compactNodes()) return;
        computeRotation();
        sortByAngle();
        nodeUtils.sortNodeArrayOnKeys(count, nodes);
    }

    private void findEndpoints(CNode node) {
        // node needs at least two edges; otherwise nextElement throws NoSuchElementException.
        final Enumeration edges = node.getEdges().elements();
        first = ((CEdge) edges.nextElement()).getOtherNode(node);
        second = ((CEdge) edges.nextElement()).getOtherNode(node);

        // Ordering the endpoints by key makes the result independent of edge order.
        if (first.getKey().compareTo(second.getKey()) > 0) {
            final CNode swap = first;
            first = second;
            second = swap;
        }

        // Used as a set; its arbitrary enumeration order is replaced by the later sort.
        final Hashtable candidates = new Hashtable();

        final Enumeration firstEdges = first.getEdges().elements();
        while (firstEdges.hasMoreElements()) {
            final CEdge edge = (CEdge) firstEdges.nextElement();
            final CNode neighbour = edge.getOtherNode(first);
            // Candidates have exactly two edges: one back to first, the other to second.
            if (neighbour.getEdges().size() != 2) continue;
            final Enumeration neighbourEdges = neighbour.getEdges().elements();
            CEdge otherEdge = (CEdge) neighbourEdges.nextElement();
            // Takes the neighbour's edge other than the one from first; a neighbour with both
            // edges to first fails the check below. The start node qualifies when it has exactly
            // these two edges.
            if (otherEdge == edge) otherEdge = (CEdge) neighbourEdges.nextElement();
            if (otherEdge.getOtherNode(neighbour) != second) continue;
            if (!neighbour.getFixed()) candidates.put(neighbour, neighbour);
            // Every matching middle node is marked, fixed or not.
            neighbour.setDfsIndex(1);
        }

        nodes = new CNode[candidates.size()];
        angles = new double[candidates.size()];
        count = 0;
        final Enumeration candidateNodes = candidates.elements();
        while (candidateNodes.hasMoreElements()) {
            final CNode neighbour = (CNode) candidateNodes.nextElement();
            nodes[count++] = neighbour;
        }
    }

    private boolean compactNodes() {
        if (!first.getFixed() || !second.getFixed()) return false;
        int j2 = 0;
        for (int i2 = 0; i2 < count; i2++) {
            if (!nodes[i2].getFixed()) {
                nodes[j2++] = nodes[i2];
            }
        }
        for (int i2 = j2; i2 < count; i2++) {
            nodes[i2] = null;
        }
        count = j2;
        return (count > 1);
    }

    private void computeRotation() {
        int bestStep = 0;

        double theta, err, minError = 0;
        final double factor = 0.2;
        // atan(1) is pi/4, so the step is pi/20; 20 steps cover 0 to 171 degrees, enough since a
        // direction and its reverse give the same squared error.
        final double step = factor * Math.atan(1);
        double centrex = 0, centrey = 0;
        int i2;
        for (i2 = 0; i2 < count; i2++) {
            centrex += nodes[i2].getCoord(0);
            centrey += nodes[i2].getCoord(1);
        }
        centrex /= count;
        centrey /= count;

        for (i2 = 0; i2 < 20; i2++) {
            theta = i2 * step;
            final double s = Math.sin(theta);
            final double c = Math.cos(theta);
            err = 0;
            int i3;
            for (i3 = 0; i3 < count; i3++) {
                final double x = s * (nodes[i3].getCoord(0) - centrex) + c * (nodes[i3].getCoord(1) - centrey);
                err += x * x;
            }
            // Root of the summed squared offsets along (s, c) over count; ties keep the earliest
            // step.
            err = Math.sqrt(err) / count;
            if (i2 == 0 || err < minError) {
                minError = err;
                bestStep = i2;
            }
        }

        theta = bestStep * step;
        final double s = Math.sin(theta);
        final double c = Math.cos(theta);

        final dblObj sref = new dblObj(s);
        final dblObj cref = new dblObj(c);
        orientAxes(sref, cref);
        final double sn = sref.getValue();
        final double cn = cref.getValue();

        for (i2 = 0; i2 < count; i2++) {
            // Projection onto (c, -s): a horizontal row of middle nodes scores zero at step 0, so
            // angles are x offsets, descending if second has smaller y than first.
            angles[i2] = cn * (nodes[i2].getCoord(0) - centrex) - sn * (nodes[i2].getCoord(1) - centrey);
        }
    }

    private void orientAxes(dblObj s, dblObj c) {
        final double dx = second.getCoord(0) - first.getCoord(0);
        final double dy = second.getCoord(1) - first.getCoord(1);
        // Flips both values when the first-to-second vector points against (s, c).
        if (c.getValue() * dy + s.getValue() * dx < 0) {
            s.setValue(-s.getValue());
            c.setValue(-c.getValue());
        }
    }

    private void sortByAngle() {
        int limit, done, i2;
        CNode node;
        double angle;

        // Bubble sort carrying nodes with their angles; limit shrinks as each pass settles the
        // largest value, and a pass without swaps ends it.
        for (limit = count, done = 0; done == 0; limit--) {
            done = 1;
            for (i2 = 0; i2 < limit - 1; i2++) {
                if (angles[i2] > angles[i2 + 1]) {
                    node = nodes[i2];
                    nodes[i2] = nodes[i2 + 1];
                    nodes[i2 + 1] = node;
                    angle = angles[i2];
                    angles[i2] = angles[i2 + 1];
                    angles[i2 + 1] = angle;
                    done = 0; /* swap occurred */
                }
            }
        }
    }

}
