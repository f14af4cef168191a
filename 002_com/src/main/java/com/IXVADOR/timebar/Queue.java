package com.IXVADOR.timebar;

import java.util.Vector;

/**   
 * A queue class per the "Classic" queue protocol: A line where the first item
 * in is the first item out.  It has the basic methods to make and change a    
 * queue.
 */

public class Queue 
{
    /**
     * Index 0 is the front. Inserts go to the end.
     */
    private final Vector queue;

    protected Queue()
    {
        queue = new Vector();
    }
    
    /**   
     * Insert a new value into the rear of the queue.   
     * @param   newValue insert into the rear of the queue.   
     */
    protected void insert(Object newValue) 
    {
        queue.addElement(newValue);
    }
    
    /**   
     * Remove an object from the front of the queue  
     * @return The item removed from the queue.   
     */
    protected Object remove() 
    {
        // An empty queue returns null rather than throwing, so a stored null can't be told apart
        // from empty.
        Object obj = null;
        if (!queue.isEmpty()) 
        {
            obj = front();
            // removeElement finds the first equal element, which is the one at index 0, so the
            // front is removed.
            queue.removeElement(obj);
        }
        return obj;
    }
    
    /**   
     * @return Is the queue empty.   
     */
    protected boolean isEmpty() 
    {
        return queue.isEmpty();
    }
    
    /**   
     * Clears the queue object.   
     */
    protected void clear() 
    {
        queue.removeAllElements();
    }
        
    /**   
     * @return The object at the front of the queue without removing it.   
     */
    private Object front() 
    {
        return queue.firstElement();
    }

}
