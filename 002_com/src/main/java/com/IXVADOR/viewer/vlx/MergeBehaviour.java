package com.IXVADOR.viewer.vlx;

/**
 * Strategy pattern for the merge behaviour of the Merger class.
 */
public interface MergeBehaviour {
    /**
     * @param existingProperty the existing property to be merged.
     * @param newProperty      new property to be merged.
     * @param updateViaAPI flag set when performing an update via the API (i.e. graphical editor)
     * @return true if the existing property was modified.
     */
    public boolean merge(Property existingProperty, Property newProperty, boolean updateViaAPI);
}
