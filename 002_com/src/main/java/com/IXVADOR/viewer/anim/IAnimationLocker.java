package com.IXVADOR.viewer.anim;

public interface IAnimationLocker {

	/** returns the object to wait on until the lock is obtained */
	public Object requestLock(AnimatorBase requestor);

	/**
	 * True only while the requestor is the current owner.
	 */
	public boolean lockObtained(AnimatorBase requestor);

	/** every request must come with a release */
	public void releaseLock(AnimatorBase requestor);

	/**
	 * Releases without throwing, also dropping a requestor still queued.
	 */
	public void releaseLockIgnoreErrors(AnimatorBase requestor);
}
