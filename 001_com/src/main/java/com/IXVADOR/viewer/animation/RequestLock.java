/*
 * Lock contract: acquire returns a monitor to wait on until isOwner holds, then release or cancel.
 */
package com.IXVADOR.viewer.animation;

public interface RequestLock {

    public  Object acquire(AbstractAnimation requestor);

    public boolean isOwner(AbstractAnimation requestor);

    public void release(AbstractAnimation requestor);

    public void cancel(AbstractAnimation requestor);

}
