package com.IXVADOR.viewer.animation;

import com.IXVADOR.viewer.EventLogger;
import com.IXVADOR.viewer.EventManager.EventType;

public abstract class AbstractAnimation implements Animation {

	private static final int TIMEOUT = 10000;
	
    private final RequestLock lock;
    
    private final EventLogger log;
    
    /**
     * These flags are written on the animation thread and read by start() on the caller's thread,
     * with wait/notifyAll on this for the handoff.
     */
    private boolean ready = false;
	private boolean running = false;
	private boolean finished = false;
    
    private Thread thread;
    
    private final String name;
    
    protected AbstractAnimation(RequestLock lock, EventLogger log, String name) {
    	this.lock = lock;
    	this.log = log;
    	this.name = name;
    }

    /**
     * Creates the task that the animation thread runs once it owns the lock.
     */
    protected abstract Task2 createTask();

    /**
     * Starts the animation and blocks until it has requested its lock or has finished. 
     */
    public final void start() {
        // Start the thread that runs the animation.
    	this.thread = new Thread(this, name);
        thread.start();
        
        // Wait until the lock has been requested or the animation has finished.
        try { synchronized (this) { while (!isReady() && !isFinished()) { this.wait(); } } } 
        catch (InterruptedException interruptedexception) {
        	// start() then returns before the request may be queued; the animation thread keeps
        	// running regardless.
        	log.log(EventType.WARNING, "Interrupted before start of " + name + " animation. " +
            		"May get incosistant results if other animations occur at same time" ,
            		 interruptedexception);
        }
    }
    
	public final boolean isRunning() {
		return this.running;
	}
    
    /**
     * Stops the animation by interrupting its thread.
     */
    public final void stop() {
        // An interrupt during the wait for the lock makes run() cancel its request instead of
        // running the task.
        if (null != thread && this.thread.isAlive())
        	this.thread.interrupt();
    }
    
    private boolean isReady() {
    	return ready;
    }

    private void signalFinished() {
    	this.finished = true;
    	synchronized (this) { this.notifyAll(); }
    }

    private boolean isFinished() {
    	return this.finished;
    }

    /**
     * Waits for the lock, runs the task and gives the lock back.
     */
    public final void run() {
        // Block until we own the lock.
    	boolean taskCompleted = false;
        try {
            acquireLock();
        } catch (InterruptedException e) {
        	// Withdraws the queued request so later animations are not blocked, then wakes
        	// start().
        	lock.cancel(this);
        	log.log(EventType.WARNING, name + " animation cancelled");
        	this.signalFinished();
            return;
        }
        
        try {
            Task2 task = createTask();
            running = true;
            task.run();
            taskCompleted = true;
        } catch (RuntimeException e) {
        	log.log(EventType.ERROR, "Error running " + name + " exception: " + e.getMessage(),e);
        } finally {
        	running = false;
	        // Both calls hand the lock to the next waiter. A failed task cancels instead of
	        // releasing, but this thread owns the lock here either way, since acquireLock()
	        // returned.
	        if (!taskCompleted) lock.cancel(this); else lock.release(this);
        }
    }

    /**
     * Acquires the lock to the resource
     */
    private void acquireLock() throws InterruptedException {
    	// Request lock
        Object monitor = lock.acquire(this);
        // Set only after acquire() has queued this animation, which is what start() waits for.
        ready = true;
        synchronized(this) { this.notifyAll(); }

        // Wait until the lock becomes valid
        synchronized (monitor) {
            // The monitor is notified on every owner change and wakes all waiters, so each one
            // rechecks ownership in a loop.
            while (!lock.isOwner(this)) {
                monitor.wait();
            }
        }
    }

}
