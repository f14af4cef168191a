/*
 * An animation that can be started, interrupted, and asked whether its task is running.
 */
package com.IXVADOR.viewer.anim;

public interface IAnimator extends Runnable {

	public void start();

	public void stop();

	public boolean isAnimating();
}
