/*
 * Gives one animator at a time an exclusive turn and queues later requestors in first-in,
 * first-out order. requestLock queues the caller and, if nobody owns the lock, makes the head of
 * the queue the owner. Callers then wait on the shared monitor it returns until lockObtained
 * reports them as owner. Both release methods pass ownership to the next queued animator and wake
 * every waiter, so each one checks again.
 */
package com.IXVADOR.viewer.anim;

import java.util.LinkedList;

/**
 *  Lock for the animations, to stop more than one running at once.
 */
public final class AnimationLocker implements IAnimationLocker {

	private final Object mSynch = new Object();
	private LinkedList requestors = new LinkedList();

	private AnimatorBase mLockOwner;

	public Object requestLock(AnimatorBase requestor) {
		if (null == requestor) {
			throw new IllegalArgumentException("requestor can not be null");
		}

		synchronized (requestors) {
			requestors.addLast(requestor);
			if (null == mLockOwner) {
				// When the queue was empty before this call, the requestor itself becomes owner at
				// once.
				mLockOwner = (AnimatorBase) requestors.removeFirst();
			}
		}
		return mSynch;
	}

	public boolean lockObtained(AnimatorBase requestor) {
		if (null == requestor) {
			throw new IllegalArgumentException("requestor can not be null");
		}
		return requestor == mLockOwner;
	}

	public void releaseLock(AnimatorBase requestor) {
		if (null == requestor) {
			throw new IllegalArgumentException("requestor can not be null");
		}
		if (requestor != mLockOwner) {
			throw new IllegalArgumentException("Can not release a lock that you don't own.");
		}

		synchronized (requestors) {
			if (requestors.size() > 0) {
				mLockOwner = (AnimatorBase) requestors.removeFirst();
			}
			else {
				mLockOwner = null;
			}
		}
		synchronized (mSynch) {
			mSynch.notifyAll();
		}
	}

	public void releaseLockIgnoreErrors(AnimatorBase requestor) {
		synchronized (requestors) {
			if (requestors.size() > 0) {
				if (mLockOwner == requestor) {
					mLockOwner = null;
					if (requestors.size() > 0) {
						mLockOwner = (AnimatorBase) requestors.removeFirst();
					}
				}
				else {
					// A requestor that does not own the lock is just removed from the queue, so it
					// never gets a turn.
					requestors.remove(requestor);
				}
			}
			else {
				mLockOwner = null;
			}
		}
		synchronized (mSynch) {
			mSynch.notifyAll();
		}
	}
}
