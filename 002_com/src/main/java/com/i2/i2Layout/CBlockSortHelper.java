package com.i2.i2Layout;

/**
 * This is a comparator class used for sorting CBlocks.
 */
class CBlockSortHelper implements ISortHelper
{
    /**
     * Compare two layouts.  Objects that are not both CBlocks
       compare as equal.
     */
    public int
    compare(Object obOne, Object obTwo)
    {   
        if (obOne instanceof CBlock && obTwo instanceof CBlock) {
            return compareEntries((CBlock) obOne, (CBlock) obTwo);
        }
        else {
            // Objects that are not both CBlocks compare as equal.
            return 0;
        }
    }

    /**
     * Swap two objects.
     */
    public void
    collectionSwap(Object[] obs, Object[] keys, int i, int j)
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
     * Compare two CBlocks: larger node counts come first, ties are
       ordered by label.
     */
    private int
    compareEntries(CBlock oneLayout, CBlock twoLayout)
    {
        int oneLength = oneLayout.getNodeCount();
        int twoLength = twoLayout.getNodeCount();

        if (oneLength < twoLength) {
            // Larger node counts sort first.
            return 1;
        }
        else if (oneLength > twoLength){
            return -1;
        }
        else {
            if (oneLayout.getMinNodeKey().compareTo(twoLayout.getMinNodeKey()) < 0) {
                return -1;
            }
            else {
                // Equal labels give 1, not 0.
                return 1;
            }
        }
    }
}
