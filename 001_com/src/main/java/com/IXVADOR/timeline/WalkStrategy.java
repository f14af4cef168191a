/*
 * Lets visitors run over a group tree under different traversal orders.
 */
package com.IXVADOR.timeline;

public interface WalkStrategy {
    void walk(ItemGroup2 group, NodeVisitor visitor);
}
