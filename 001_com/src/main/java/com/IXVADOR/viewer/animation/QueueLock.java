package com.IXVADOR.viewer.animation;

import java.util.LinkedList;

/**
 * Lock that is owned by one animation at a time, handed on in request order. 
 */
public final class QueueLock implements RequestLock {
    /**
     * Waiters block on this monitor; every release or cancel notifies all of them.
     */
    private final Object monitor = new Object();
    
    /** The list of waiting users of this lock */
    private LinkedList waiters = new LinkedList();

    /** The current owner of the lock */
    private AbstractAnimation owner;

    /**
     * Queues the animation and returns the monitor that is notified when the owner changes.
     */
    public Object acquire(AbstractAnimation anim) {
        if (anim == null) {
            throw new IllegalArgumentException("requestor can not be null");
        }
        synchronized (waiters) {
            waiters.addLast(anim);
            // With no owner, the head of the queue takes the lock at once, so acquire() itself
            // never blocks.
            if (owner == null) {
                owner = (AbstractAnimation) waiters.removeFirst();
            }
        }
        return monitor;
    }

    public boolean isOwner(AbstractAnimation requestor) {
        if (requestor == null) {
            throw new IllegalArgumentException("requestor can not be null");
        }
        return requestor == owner;
    }

    public void release(AbstractAnimation requestor) {
        if (requestor == null) {
            throw new IllegalArgumentException("requestor can not be null");
        }
        if (requestor != owner) {
            throw new IllegalArgumentException("Can not release a lock that you don't own.");
        }
        synchronized (waiters) {
            // Ownership passes in request order; with nobody waiting, the lock becomes free.
            if (waiters.size() > 0) {
                owner = (AbstractAnimation) waiters.removeFirst();
            } else {
                owner = null;
            }
        }
    	// Notified after the owner has changed, so woken waiters see the new owner in isOwner().
    	synchronized (monitor) { monitor.notifyAll(); }
    }
    
    public void cancel(AbstractAnimation requestor) {
        synchronized (waiters) {
            if (waiters.size() > 0) {
                if (owner == requestor) {
                    owner = null;
                    if (waiters.size() > 0) {
                        owner = (AbstractAnimation) waiters.removeFirst();
                    }
                } else {
                    // A requester that is still queued is only removed; the current owner keeps
                    // the lock.
                    waiters.remove(requestor);
                }
            } else if (owner == requestor) {
                owner = null;
            }
        }
    	synchronized (monitor) { monitor.notifyAll(); }
    }
}
