package com.IXVADOR.viewer.animation;

/**
 * Marker interface for the work an animation runs.
 */
public interface Task2 extends Runnable {

}
