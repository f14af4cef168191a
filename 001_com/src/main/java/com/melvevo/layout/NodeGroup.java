/*
 * Holds a group's root node, its member stack and a depth; NodeOrderer skips the root when
 * choosing a member to compare groups by.
 */
package com.melvevo.layout;

class NodeGroup {
    private final ReversedStack members = new ReversedStack();
    private LayoutNode root = null;
    private int depth = 0;

    protected void setRoot(LayoutNode node) {
        root = node;
    }

    protected LayoutNode getRoot() {
        return root;
    }

    protected ReversedStack getMembers() {
        return members;
    }

    protected void setDepth(int value) {
        depth = value;
    }

    protected int getDepth() {
        return depth;
    }
}
