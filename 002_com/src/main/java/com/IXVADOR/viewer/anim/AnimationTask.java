package com.IXVADOR.viewer.anim;

/**
 *  This acts as the base class for the code that will do the animation. Basically you decide what
 *  needs to be done then you want it animated, so set it up here, which will give speedier results
 *  when being animated.
 *  Ideally in a run() method don't instantize any object, as then the Garbage Collector will be
 *  invoked, which is slow.
 */
public interface AnimationTask extends Runnable {
}
