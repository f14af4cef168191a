/*
 * Read-only view of a named, indexed link between two shapes.
 */
package com.melvevo.layout;

public interface GraphElement {
    LayoutNode3 getFirstShape();

    LayoutNode3 getSecondShape();

    String getName();

    int getIndex();
}
