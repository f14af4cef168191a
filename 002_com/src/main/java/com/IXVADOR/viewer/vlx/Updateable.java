package com.IXVADOR.viewer.vlx;

/**
 * Tracks whether an object has changes that still need saving.
 */
interface Updateable {
    /**
     * Whether some change to the state of this object requires it to be
     * saved.
     * 
     * @return True/False
     */
    public boolean isDirty();

    /**
     * Reset dirty to false.
     */
    public void clearDirty();

    /**
     * Sets dirty to true, so the object knows it needs to be saved.
     */
    public void setDirty();
}
