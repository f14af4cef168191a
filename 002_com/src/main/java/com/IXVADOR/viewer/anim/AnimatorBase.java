package com.IXVADOR.viewer.anim;

import com.IXVADOR.viewer.EventManager;
import com.IXVADOR.viewer.IEventManager;

/**
 *  Basic class to do events animated, such as when zooming.
 */
public abstract class AnimatorBase implements IAnimator {
    
    private static final int TIMEOUT = 10000;
    
    private final IAnimationLocker mLocker;
    private final IEventManager mEventManager;
    private boolean mRunning = false;
    private boolean mAnimating = false;
    private boolean mCancelled = false;
    
    private Thread mThread;
    //name of this animation, also used as the thread name
    private final String mName;
    
    protected AnimatorBase(IAnimationLocker locker, IEventManager eventManager, String name) {
        mLocker = locker;
        mEventManager = eventManager;
        mName = name;
    }
    
    //ever animation overrides this to get the work done
    protected abstract AnimationTask getTask();
    
    /* start the animation and don't return until it started */
    public final void start() {
        
        // The body runs on its own thread named after the animation. start blocks until that
        // thread has queued for the lock or been cancelled, so animations started in sequence take
        // the lock in that order.
        mThread = new Thread(this, mName);
        mThread.start();
        
        try {
            //wait until the animation thread has requested the lock or was cancelled
            synchronized(this) {
                while (!isRunning() && !isCancelled()) {
                    wait();
                }
            }
        }
        catch (InterruptedException ex) {
            // After this interrupt the caller cannot tell whether the animation has queued yet.
            mEventManager.raiseException(EventManager.Event.WARNING,
                    "Interrupted before start of " + mName + " animation. " +
                    "May get incosistant results if other animations occur at same time", ex);
        }
    }
    
    public final boolean isAnimating() {
        return mAnimating;
    }
    
     /* Try to stop the current animation, but note it doesn't have to be stopped */
    public final void stop() {
        // An interrupt during waitForLock cancels the animation; once the task runs it only cuts a
        // sleep short.
        if (null != mThread && mThread.isAlive()) {
            mThread.interrupt();
        }
    }
    
    private boolean isRunning() {
        return mRunning;
    }
    
    private void cancel() {
        mCancelled = true;
        synchronized(this) {
            notifyAll();
        }
    }
    
    private boolean isCancelled() {
        return mCancelled;
    }
    
    /* run the animation and don't return until it finished */
    public final void run() {
        
        boolean completed = false;
        try {
            waitForLock();
        }
        catch (InterruptedException e) {
            // Interrupted while queued: leave the queue without throwing, since this animator may
            // not own the lock, then wake start().
            mLocker.releaseLockIgnoreErrors(this);
            mEventManager.raiseEvent(EventManager.Event.WARNING, mName + " animation cancelled");
            cancel();
            return;
        }
        
        try {
            // Reached only once the lock is owned, so at most one task animates at a time.
            AnimationTask animationTask = getTask();
            mAnimating = true;
            animationTask.run();
            completed = true;
        }
        catch (RuntimeException e) {
            mEventManager.raiseException(EventManager.Event.ERROR, "Error running " + mName + " exception: " + e.getMessage(), e);
        }
        finally {
            mAnimating = false;
            // releaseLock throws for non-owners, so after a failure the lenient release makes sure
            // the lock is not kept.
            if (!completed) {
                mLocker.releaseLockIgnoreErrors(this);
            }
            else {
                mLocker.releaseLock(this);
            }
        }
    }
    
    private void waitForLock() throws InterruptedException {
        Object synchObject = mLocker.requestLock(this);
        //set this now because this call is synchronized and will cause the listening threads
        //to return (leave the calling start method)
        mRunning = true;
        synchronized(this) {
            notifyAll();
        }
        
        //and then wait for the lock
        synchronized(synchObject) {
            // The loop covers spurious wakeups and notifyAll calls meant for other waiters.
            while (!mLocker.lockObtained(this)) {
                synchObject.wait();
            }
        }
    }
}
