package com.melvevo.layout;

/**
 * This is a comparator class used for sorting StressLayouts.
 */
class EntrySorter implements SwappableSorter
{
    /**
     * Compare two layouts.  Objects that are not both StressLayouts
       compare as equal.
     */
    public int
    compare(Object obOne, Object obTwo)
    {   
        if (obOne instanceof StressLayout && obTwo instanceof StressLayout) {
            return compareEntries((StressLayout) obOne, (StressLayout) obTwo);
        }
        else {
            // Objects that are not both StressLayouts compare as equal.
            return 0;
        }
    }

    /**
     * Swap two objects.
     */
    public void
    swap(Object[] obs, Object[] keys, int i, int j)
    {
        // Swaps obs and keys at the same indices so the two arrays stay parallel.
        Object tempObject = obs[i];
        Object tempKey = keys[i];

        obs[i] = obs[j];
        keys[i] = keys[j];
        obs[j] = tempObject;
        keys[j] = tempKey;
    }

    /**
     * Compare two StressLayouts: larger node counts come first, ties are
       ordered by label.
     */
    private int
    compareEntries(StressLayout oneLayout, StressLayout twoLayout)
    {
        int oneLength = oneLayout.nodeCount();
        int twoLength = twoLayout.nodeCount();

        if (oneLength < twoLength) {
            // Larger node counts sort first.
            return 1;
        }
        else if (oneLength > twoLength){
            return -1;
        }
        else {
            if (oneLayout.getLabel().compareTo(twoLayout.getLabel()) < 0) {
                return -1;
            }
            else {
                // Equal labels give 1, not 0.
                return 1;
            }
        }
    }
}
