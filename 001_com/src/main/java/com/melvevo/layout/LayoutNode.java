/*
 * Mutable node record for a layered layout. It holds current x/y, the starting coordinates kept
 * unchanged, label and id strings, a shape reference, stacks of outgoing EdgeEnds and members, a
 * fixed flag, an order, a height and the owning NodeGroup. NodeOrderer sorts on the label text,
 * the id and getLabel, and orders each node's outgoing stack.
 */
package com.melvevo.layout;

class LayoutNode {
    /**
     * Both stacks are created once and returned by their getters as the same instances, so callers
     * change them in place.
     */
    private final ReversedStack members = new ReversedStack();
    private final LayoutNode3 shape;
    private int x;
    /**
     * originalX and originalY capture the constructor coordinates and stay unchanged when setX or
     * setY move the node.
     */
    private final int originalX;
    private final String label;
    private final String id;
    private final ReversedStack outgoing = new ReversedStack();
    private int y;
    private boolean fixed = false;
    private int order = 0;
    private int height = 0;
    private NodeGroup parentGroup = null;
    private final int originalY;

    protected LayoutNode(int nodeX, int nodeY, String nodeLabel,
            String nodeId, LayoutNode3 nodeShape) {
        x = nodeX;
        y = nodeY;
        originalX = x;
        originalY = y;
        label = nodeLabel;
        id = nodeId;
        shape = nodeShape;
    }

    /**
     * Returns the shape's name, not the label field, which getLabelText returns; NodeOrderer uses
     * both as sort keys.
     */
    protected String getLabel() {
        return shape.getName();
    }

    protected void addOutgoing(EdgeEnds edge) {
        outgoing.push(edge);
    }

    protected LayoutNode3 getShape() {
        return shape;
    }

    protected void setX(int value) {
        x = value;
    }

    protected int getX() {
        return x;
    }

    protected void setY(int value) {
        y = value;
    }

    protected int getY() {
        return y;
    }

    protected int getOriginalX() {
        return originalX;
    }

    protected int getOriginalY() {
        return originalY;
    }

    protected String getLabelText() {
        return label;
    }

    protected String getId() {
        return id;
    }

    protected ReversedStack getOutgoing() {
        return outgoing;
    }

    protected ReversedStack getMembers() {
        return members;
    }

    protected void setFixed(boolean value) {
        fixed = value;
    }

    protected boolean isFixed() {
        return fixed;
    }

    protected void setOrder(int value) {
        order = value;
    }

    protected int getOrder() {
        return order;
    }

    protected void setHeight(int value) {
        height = value;
    }

    protected int getHeight() {
        return height;
    }

    protected NodeGroup getParentGroup() {
        return parentGroup;
    }

    protected void setParentGroup(NodeGroup group) {
        parentGroup = group;
    }
}
