package com.IXVADOR.viewer.animation;

/**
 * An animated task that runs on its own thread.
 */
public interface Animation extends Runnable {

    public void start();

    public void stop();

    /**
     * In AbstractAnimation this is true only while the task runs, not while waiting for the lock.
     */
    public boolean isRunning();
    
}
