package com.IXVADOR.timebar;

import java.util.Enumeration;

/**
 * SkipLists provide O(log n) expected time search, insert, 
 * delete operations, report successor and predessor.
 * <p>
 * A skip list is a set of lists Si Si....S0 with the following properties:
 * <br>
 * <li>Si contains a subset of the items of Si-1.</li>
 * <li>S0 contains the items of S in sorted order.</li>
 * <li>Si contains only the item from S with key -inf and +inf</li>
 * <p>
 * For a given number of list elements 'n' the probability that an 
 * item element in Si is also contained in Si+1 is 1/4. <br>
 * <p>
 * Object which gets inserted inot SkipList should have a not NIL_VALUE key
 * attribute. e.g. no value equal to NIL_VALUE is allowed as a key.
 */
@SuppressWarnings("unchecked")
public class SkipList 
{
    /**
     * key for the Header element.
     */     
    private static final int HEADER_KEY = -2;
    
  /**
   * The probability that certain item in a List Si getis also in List i+1
   */       
    private static final float OPT_PROB = 1.0f/4.0f;
        
    /**
     * The MAX_VALUE for the list.
     */         
    private static final long NIL_KEY = Long.MAX_VALUE;

    /**
     * Pointer to the max element in the list.
     */
    private final SkipListElement mNilElement; 
    
    /** internal constant for maximum level of SkipList. */
    private final int mMaxLevel;
    
    /** Internal current level of SkipList */
    private int mLevel = 0;
    
    /** Current size of the SkipList */
    private int mSize = 0;
    
    /** Pointer to first element in list. */
    private SkipListElement mHeader;
        
    /**
     * The SkipList constructor.
     * @param maxNodes Maximum number of nodes to be inserted into list 
     *  (is needed to calculate the maximum level for the list)
     */
    protected SkipList(long maxNodes)
    {
        // Number of levels is ceil(log4(maxNodes)). Example: 1000 nodes gives ceil(4.98) - 1 = 4,
        // levels 0 to 4. maxNodes must be at least 2 so that level 0 exists.
        mMaxLevel = (int) Math.ceil(Math.log(maxNodes)/Math.log(1.0f/OPT_PROB)) - 1;
        mHeader = new SkipListElement(mMaxLevel, HEADER_KEY, null);
        // The nil element has the largest long key. Every "key < searchKey" loop therefore stops
        // at it, which is why NIL_KEY itself can't be a key.
        mNilElement = new SkipListElement(mMaxLevel, NIL_KEY, null);

        // An empty list has every header level pointing straight at the nil element.
        for(int i=0; i <= mMaxLevel; i++)
            mHeader.getForward()[i] = mNilElement;
    }

    /**
     * A string representation of the SkipList
     * @return The string representation of the SkipList
     */         
    public String toString()
    {
        String result = "";
        
        result += "SkipList:\n";
        result += "  probability = " + OPT_PROB + "\n";
        result += "  level       = " + mLevel + "\n";
        result += "  max. level  = " + mMaxLevel + "\n";

        SkipListElement element = mHeader.getForward()[0];
        int[] countLevel = new int[mMaxLevel+1];
        
        // Walks level 0 and counts each element once, under its own top level.
        while(element.getKey() != NIL_KEY)
        {
            countLevel[element.getLevel()]++;
            element = element.getForward()[0];
        }
        
        for (int i=mMaxLevel; i >= 0; i--)
        {
            result += "    Number of Elements at level " + i + " = " +
                countLevel[i] + "\n";
        }
        
        return result;
    }

    /**
     * Insert a key and value into the SkipList. If an element with key already
     * inside the list then it is replaced.
     * @param searchKey The value for the element.
     * @param value The object data to associate with search key.
     */         
    protected void insert(long searchKey, Object value)
    {
        // keeps track of elements to add pointer to when inserting element
        SkipListElement[] update = 
          new SkipListElement[mMaxLevel + 1];
          
        // start at header node and search from the top level of list to the 
        // bottom.
        SkipListElement element = mHeader;

        // After this loop, update[i] is the last element at level i whose key is below searchKey.
        // Only levels up to mLevel are filled here.
        for (int i = mLevel; i >= 0; i--)
        {
            while (element.getForward()[i].getKey() < searchKey)
            {
                element = element.getForward()[i];
            }
            update[i] = element;
        }
        
        // The first element whose key is at least searchKey, or the nil element.
        element = element.getForward()[0];

        // A duplicate key only swaps the value. Size and links stay unchanged.
        if (element.getKey() == searchKey)
        {
            // If the element is already in the list then replace its data.
            element.setValue(value);
        }
        else
        {
            mSize++;
            // Generate a new level for the new element.
            int newLevel = generateRandomLevel();
            
            // if new element has a 'level' which's larger than current level
            if (newLevel > mLevel)
            {
                // add pointer to header element in the new levels
                for (int i = mLevel+1; i <= newLevel; i++)
                {
                    // Levels above the old top had only the header before the nil element, so the
                    // header is the predecessor there.
                    update[i] = mHeader;
                }
                mLevel = newLevel;
            }
            
            element = new SkipListElement(newLevel, searchKey, value);
            
            // update the pointer for elements before element inserted on each
            // level.
            for (short i = 0; i <= newLevel; i++)
            {
                // The new element must copy the predecessor's successor before the predecessor is
                // pointed at it. Reversing these two lines would lose the rest of the level.
                element.getForward()[i] = update[i].getForward()[i];
                update[i].getForward()[i] = element;
            }
        }      
    }        

    /**
     * Search, if data for search key is found in the list.
     * @param searchKey The key used for element search (usually node's value).
     * @return The object associated with the search key or null if no element 
     *  with key in list.
     */          
    protected Object entryAt(long searchKey) 
    {
        // start at header node and search from the top level of list to the 
        // bottom.
        SkipListElement element = mHeader;
        
        // Same descent as insert without recording predecessors. Keys equal to HEADER_KEY are
        // never matched by the loop.
        for (int i = mLevel; i >= 0; i--)
        {
            SkipListElement nextElement = element.getForward()[i];
            
            while (nextElement.getKey() < searchKey)
            {
                element = nextElement;
                nextElement = element.getForward()[i];
            }
        }
        
        element = element.getForward()[0];
        
        // Null is returned both for a missing key and for a key stored with a null value.
        if (element.getKey() == searchKey)
        {
            return element.getValue();
        }
        
        return null;
    }

    /**
     * Deletes single element form list.
     * @param searchKey The search key for the element to be deleted
     */     
    protected void delete(long searchKey)
    {
        // keeps track of elements to change forward pointer to when removing 
        // node that searchKey points to.
        SkipListElement[] update = new SkipListElement[mMaxLevel + 1];
        
        // start at header node and search from the top level of list to the 
        // bottom.
        SkipListElement element = mHeader;
        
        for (int i = mLevel; i >= 0; i--)
        {
            SkipListElement nextElement = element.getForward()[i];
            
            while (nextElement.getKey() < searchKey)
            {
                element = nextElement;
                nextElement = element.getForward()[i];
            }
            update[i] = element;
        }
        
        element = element.getForward()[0];

        // If we found the element, remove its pointers by
        // changing all pointers in array update-elements to element-elements in
        // their levels to element->forward
        if (element.getKey() == searchKey)
        {
            mSize--;
            // Change pointers from elements on each level to element refers to. 
            for (int i = 0; i <= mLevel ; i++)
            {
                // Only levels that actually link to the element are changed. Above the element's
                // own level, update[i] points elsewhere.
                if (update[i].getForward()[i] == element)
                {
                    update[i].getForward()[i] = element.getForward()[i];
                }
            }
            
            element = null;
            
            // drop empty levels from the top of the list
            while ((mLevel > 0) && 
                   (mHeader.getForward()[mLevel].getKey() == NIL_KEY))
            {
                mLevel--;
            }
        } 
    }

    /**
     * List of elements sorted in increasing order by their search keys.
     * @return a Enumeration of objects sorted by search key.
     */        
    protected Enumeration elements() 
    {
        // The enumeration follows forward pointers lazily. Inserts or deletes made while
        // enumerating are therefore seen or skipped depending on position.
        return new Enumeration()
          {
              private SkipListElement currentElement = mHeader.getForward()[0];

              public boolean hasMoreElements()
              {
                  return (currentElement != null) &&
                         (currentElement.getKey() != NIL_KEY);
              }

              public Object nextElement()
              {
                  Object retVal = currentElement.getValue();
                  currentElement = currentElement.getForward()[0];
                  return retVal;
              }
          };
    }

    /**
     * Find the data object for the element which is the one before the one
     * associated with the searchKey.
     *
     * @param searchKey The search key for finding the element
     * @return The Object before the specified key value
     */
    protected Object before(long searchKey)
    {
        // Returns the value of the last element with a key strictly below searchKey. Example with
        // keys 10, 20, 30: before(25) gives 20's value, before(20) gives 10's, and before(5) gives
        // null. When no such element exists the cursor stays at the header, whose value is null.
        SkipListElement cursor = mHeader;

        // If the first element in the list is after the search key
        // then we don't have any data anywhere near the search key
        if ((mHeader.getForward()[0] != null) &&
            (mHeader.getForward()[0].getKey() > searchKey))
            return null;

        // We want to know which element the given search key would be inserted 
        // before
        for (int i = mLevel; i >= 0; i--)
        {
            SkipListElement nextElement = cursor.getForward()[i];

            while (cursor != mNilElement && nextElement.getKey() < searchKey)
            {
                cursor = nextElement;
                nextElement = cursor.getForward()[i];
            }
        }

        // We should now be directly before the given value
        if (cursor == mNilElement)
            return null;

        return cursor.getValue();
    }

    /**
     * Find the data object for the element which is the one after the one
     * associated with the searchKey.
     *
     * @param searchKey The search key for finding the element
     * @return The Object after the specified key value
     */
    protected Object after(long searchKey)
    {
        // Returns the value of the first element with a key at least searchKey. Example with keys
        // 10, 20, 30: after(25) gives 30's value, after(20) gives 20's own value, and after(35)
        // gives the nil element's null value.
        SkipListElement cursor = mHeader;

        // We want to know which element the given search key would be inserted
        // before
        for (int i = mLevel; i >= 0; i--)
        {
            SkipListElement nextElement = cursor.getForward()[i];

            while (cursor != mNilElement && nextElement.getKey() < searchKey)
            {
                cursor = nextElement;
                nextElement = cursor.getForward()[i];
            }
        }

        // We should now be directly before the given value
        if (cursor == mNilElement)
            return null;

        return cursor.getForward()[0].getValue();
    }

    /**
     * Get the first element in the list.
     *
     * @return The data associated with first element or null if no first
     *   element exists.
     */
    protected Object getFirst()
    {
        // With an empty list, level 0 of the header points at the nil element.
        if (mHeader.getForward()[0] == mNilElement)
            return null;

        return mHeader.getForward()[0].getValue();
    }

    /**
     * Current size of SkipList.
     * @return Current size of SkipList
     */         
    protected int getSize() 
    {
        return mSize;
    }

    /**
     * Clears the list. Makes it empty.
     */         
    protected void clear() 
    {
        // The old header is stripped and replaced. The nil element is kept and shared by the new
        // header.
        mSize = 0;
        mHeader.setForward(null);
        mHeader.setKey(0);
        mHeader.setValue(null);
        mHeader = new SkipListElement(mMaxLevel, HEADER_KEY, null);

        for (int i = 0; i <= mMaxLevel; i++)
        {
            mHeader.getForward()[i] = mNilElement;
        }
    }

    /**
     * Generate a random level up to the maximum level.
     * @return A random level.
     */         
    private int generateRandomLevel()
    {
        int newLevel = 0;
        
        // Each extra level is added with chance 1/4, capped at mMaxLevel. Example: reaching level
        // 2 has chance 1/16.
        while (newLevel < mMaxLevel && Math.random() < OPT_PROB)
        {
            newLevel++;
        }
        
        return newLevel;
    }

  /**
   * Class representing an element in the SkipList.
   */
    private class SkipListElement 
    {
        /** Associated value, can be read by getValue() and set by setValue(). */
        private Object mValue;
        
        /** 
         * Search Key for Element, there should never be 2 elements on one list
         * with the same search key.
         */
        private long mKey;
        
        /** 
         * Forward pointer, contains an array of pointers to element's successors
         * nodes. This successors should have one level at least.  Forward[0] 
         * points to next element, forward[i] to next corresponding i-level 
         * element.
         */
        private SkipListElement[] mForward;

        /**
         *The element's level at which we store the pointers for each level 
         * level <= Maxlevel arrayElement: level-1
         */
        private int mElementLevel;

        /**
         * The element's constructor.
         * @param level The level of the element.
         * @param keyValue The key of the element.
         * @param value The object data of the element.
         */             
        protected SkipListElement(int level, long keyValue, Object value)
        {
            // The forward array has level + 1 slots, so indices run from 0 to level.
            mElementLevel = level;
            mKey = keyValue;
            mValue = value;
            mForward = new SkipListElement[level + 1];
        }

        /**
         * Get the element's level.
         * @return Element's level
         */             
        protected int getLevel()
        {
            return mElementLevel;
        }

        /**
         * Set an element's object data.
         * @param value The object data to associate with the element's search key.
         */
        protected void setValue(Object value)
        {
            mValue = value;
        }

        /**
         * Get element's value (data).
         * @return The object data of the element
         */         
        protected Object getValue()
        {
            return mValue;
        }

        /**
         * Set the element's key
         * @param newKey The new key value
         */
        protected void setKey(long newKey)
        {
            mKey = newKey;
        }

        /**
         * Get element's key value.
         * @return The element's key value (search key)
         */             
        protected long getKey()
        {
            return mKey;
        }

        /**
         * Set a new forward (array) reference to the element.
         * @param newForward The newForward reference value.
         */             
        protected void setForward(SkipListElement[] newForward)
        {
            mForward = newForward;
        }

        /**
         * Get element's forward (array) reference value.
         * @return The element's forward (array) reference value.
         */             
        protected SkipListElement[] getForward()
        {
            return mForward;
        }

    }

}
