package com.IXVADOR.timeline;

import java.util.Enumeration;

/**
 * This class implements a skip list datastructure for 'long => Object' mappings.
 */
public class SkipList
{
        /** The key of the internal head item, a very small number */
        private final static int HEAD_KEY = -2;

        /**
         * The probability that a new node will be propagated to an upper level of the
         * list. A 'reasonable' value for p is 1/4; a higher value will tend to make the
         * expected number of operations closer to O(n), while a lower value will tend to
         * waste more space on pointers (wasted space = 1/1-p extra pointers per node).
         */
        private final static float PROBABILITY = 0.25F;

        /** The key of the internal tail item, a very large number */
        private final static long TAIL_KEY = Long.MAX_VALUE;

        /** The maximum possible level of the list. */
        private final int maxLevel;

        /** The last object of the list */
        private final Node tail;

        /** The number of items in the list */
        private int size = 0;

        /** The number of levels currently used by the list */
        private int level = 0;

        /** Pointer to the first object in the list */
        private Node head;

        /**
         * Constructor
         * @param listSize A representative size for the list
         */
        protected SkipList(long listSize)
        {
		// Set the maximum level to = log_base(1/p) n - 1 
		// Which is log_e(n) / log_e(1/p) - 1 = log_e(n) / log_e(4) - 1
        	double logListSize = Math.log(listSize);
        	double logBase  = Math.log(1/PROBABILITY);
		// For example, listSize 1024 gives ceil(5) - 1 = 4, so levels 0-4 are used. listSize must
		// be at least 2, because 1 gives maxLevel -1 and zero-length link arrays.
		this.maxLevel = (int) Math.ceil(logListSize / logBase) - 1;
		
        
		// Allocate header and tail areas
                this.head = new Node(maxLevel, HEAD_KEY, null);
                this.tail = new Node(maxLevel, TAIL_KEY, null);

                // Every head link starts at the tail, so a search at any level stops there. The
                // tail's own links stay null.
                for (int i = 0; i <= maxLevel; i++)
                {
                        this.head.getForward()[i] = this.tail;
                }

        }

        /**
         * Returns a string describing the current SkipList instance
         */
        @Override
        public String toString()
        {

                String out = "";

                out += "SkipList:\n";
                out += "  probability = " + PROBABILITY + "\n";
                out += "  level       = " + this.level + "\n";
                out += "  max. level  = " + this.maxLevel + "\n";

                Node curNode = this.head.getForward()[0];
                // One count per node level. This walks the entire bottom level.
                int jmpList[] = new int[this.maxLevel + 1];

                // Gets a list of how many elements jump to each level
                while (curNode.getKey() != TAIL_KEY)
                {
                        jmpList[curNode.getLevel()]++;
                        curNode = curNode.getForward()[0];
                }

                // Dumps the list of elements jumping to each level, this is reversed so
                // the highest level appears first
                for (int i = this.maxLevel; i >= 0; i--)
                {
                        out += "    Number of Elements at level " + i + " = " + jmpList[i] + "\n";

                }

                return out;
        }

        /**
         * Adds a new node with value 'v' and key 'k' to the map; if the key is already
         * present, just overwrite
         */
        protected void put(long k, Object v)
        {
                // Keys must be below Long.MAX_VALUE, which the tail uses. pts records, per level,
                // the last node with a key smaller than k, which is where a new node gets spliced
                // in.
                Node[] pts = new Node[maxLevel + 1];

                Node s = this.head;
                // The descent starts from the highest level in use, not from maxLevel.
                for (int i = this.level; i >= 0; i--)
                {
                        while (s.getForward()[i].getKey() < k)
                        {
                                s = s.getForward()[i];
                        }
                        pts[i] = s;
                }
                s = s.getForward()[0];

                if (s.getKey() == k)
                        s.setValue(v);
                else
                {
                        // size grows only for a new key. Overwriting an existing key leaves it
                        // unchanged.
                        size++;
                        int lev = randomLevel();
                        if (lev > this.level)
                        {
                                // Levels above the current height have the head as their only
                                // predecessor.
                                for (int i = this.level + 1; i <= lev; i++)
                                {
                                        pts[i] = this.head;
                                }
                                this.level = lev;
                        }
                        Node x = new Node(lev, k, v);
                        // The new node copies each predecessor's link before that link is
                        // redirected to it, so no successor is lost.
                        for (short i = 0; i <= lev; i++)
                        {
                                x.getForward()[i] = pts[i].getForward()[i];
                                pts[i].getForward()[i] = x;
                        }
                }
        }

        /**
         * if the map contains a Node with the key 'k', return it, otherwise return null
         */
        protected Object get(long k)
        {
                Node s = this.head;
                for (int i = this.level; i >= 0; i--)
                {
                        Node next = s.getForward()[i];
                        while (next.getKey() < k)
                        {
                                s = s.getForward()[i];
                                next = s.getForward()[i];
                        }
                }
                s = s.getForward()[0];

                if (s.getKey() == k)
                {
                        return s.getValue();
                }
                return null;
        }

        /**
         * if the map contains a Node with the key 'k', delete it.
         */
        protected void remove(long k)
        {
                Node[] pts = new Node[maxLevel + 1];

                Node s = this.head;
                for (int i = this.level; i >= 0; i--)
                {
                        Node next = s.getForward()[i];
                        while (next.getKey() < k)
                        {
                                s = s.getForward()[i];
                                next = s.getForward()[i];
                        }
                        pts[i] = s;
                }
                s = s.getForward()[0];

                if (s.getKey() == k)
                {

                        // Deletes the value, there's no need to save it now so the
                        // delete is immediate
                        size--;
                        // Only levels whose predecessor actually points at s are relinked. Levels
                        // above s's own height never pointed to it.
                        for (int i = 0; i <= this.level; i++)
                        {
                                if (pts[i].getForward()[i] == s)
                                        pts[i].getForward()[i] = s.getForward()[i];
                        }

                        Object o = null;

                        // Drops empty top levels but never goes below level 0.
                        while (this.level > 0 && this.head.getForward()[this.level].getKey() == TAIL_KEY)
                                this.level--;
                }
        }

        /**
         * returns an enumeration of the elements in the map
         */
        protected Enumeration values()
        {
                // The enumeration follows live bottom-level links, so it is not a snapshot of the
                // list.
                return new SkiperEnumerator();
        }

        /**
         * Returns the value of the last node whose key is smaller than 'k', or null if
         * the first key of the map is greater than 'k'.
         */
        protected Object floor(long k)
        {
                // The walk uses strict less-than, so a key equal to k is not returned. With keys
                // 10 and 20, floor(20) gives 10's value, floor(25) gives 20's, and floor(10)
                // reaches no node and yields the head's null value. An empty list returns null
                // through the tail's key.
                Node t = this.head;
                if (this.head.getForward()[0] != null && this.head.getForward()[0].getKey() > k)
                        return null;
                for (int i = this.level; i >= 0; i--)
                {
                        Node s = t.getForward()[i];
                        while (t != this.tail && s.getKey() < k)
                        {
                                t = s;
                                s = t.getForward()[i];
                        }
                }
                if (t == this.tail)
                        return null;

                return t.getValue();
        }

        /**
         * if there is a pair (k', v), where k' is <code>k</code>, it returns 'v'.
         * Otherwise it returns the value of the closest key after 'k'.
         */
        protected Object higher(long k)
        {
                // With keys 10 and 20, higher(15) and higher(20) both give 20's value, and
                // higher(25) reaches the tail and returns its null value.
                Node t = this.head;
                for (int i = this.level; i >= 0; i--)
                {
                        Node s = t.getForward()[i];
                        while (t != this.tail && s.getKey() < k)
                        {
                                t = s;
                                s = t.getForward()[i];
                        }
                }
                if (t == this.tail)
                        return null;

                return t.getForward()[0].getValue();
        }

        /**
         * Returns the value of the first element, or null if the map is empty
         */
        protected Object first()
        {
                if (this.head.getForward()[0] == this.tail)
                        return null;
                return this.head.getForward()[0].getValue();
        }

        /**
         * Returns the number of elements stored in the map
         */
        protected int getSize()
        {
                return this.size;
        }

        /**
         * Removes all elements from the map
         */
        protected void clear()
        {
                this.size = 0;

                // The old head is emptied and detached, and a fresh head is linked to the same
                // tail.
                this.head.setForward(null);
                this.head.setKey(0);
                this.head.setValue(null);

                this.head = new Node(this.maxLevel, HEAD_KEY, null);
                for (int i = 0; i <= this.maxLevel; i++)
                {
                        this.head.getForward()[i] = this.tail;
                }
        }

        /**
         * A nested class to implement links in the skip list
         */
        private class Node
        {

                private int level;

                private Object value;

                private long key;

                private Node[] forward;

                protected Node(int l, long k, Object v)
                {
                        this.level = l;
                        this.key = k;
                        this.value = v;
                        // A node of level l has links for levels 0 to l.
                        this.forward = new Node[l + 1];
                }

                protected int getLevel()
                {
                        return this.level;
                }

                protected void setValue(Object v)
                {
                        this.value = v;
                }

                protected Object getValue()
                {
                        return this.value;
                }

                protected void setKey(long k)
                {
                        this.key = k;
                }

                protected long getKey()
                {
                        return this.key;
                }

                protected void setForward(Node[] f)
                {
                        this.forward = f;
                }

                protected Node[] getForward()
                {
                        return this.forward;
                }
        }

        /**
         * Nested class: this allows the values of the map to be iterated over using the
         * Java Enumeration interface.
         */
        private class SkiperEnumerator implements Enumeration
        {

                private Node current;

                protected SkiperEnumerator()
                {
                        this.current = head.getForward()[0];
                }

                public final boolean hasMoreElements()
                {
                        return (this.current != null) && this.current.getKey() != TAIL_KEY;
                }

                public final Object nextElement()
                {
                        Object item = this.current.getValue();
                        this.current = this.current.getForward()[0];
                        return item;
                }

        }

        /**
         * This private function returns a pseudo-random level in the range 0-maxLevel to
         * be assigned to a node with a given bias towards lower values. We count how many
         * consecutive coin flips of a coin with probability <code>PROBABILITY</code>
         * come up heads.
         */
        private int randomLevel()
        {
                int l = 0;
                // A node reaches level l or higher with probability 0.25^l, for example 1/16 for
                // level 2, capped at maxLevel.
                while (l < this.maxLevel && Math.random() < PROBABILITY)
                {
                        l++;
                }
                return l;
        }

}
