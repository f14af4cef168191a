package com.IXVADOR.timebar;

import java.util.Enumeration;
import java.util.Vector;

/** A node of the time tree, holding its time info and its child nodes and ticks */
public class TimeTreeNode extends TreeNode {
   
   /** This vector contains all the children of this node */
   private final Vector mNodeDataItems = new Vector();

   /** This holds the time info for this node */
   private TimeTreeNodeInfo mNodeInfo=null;

   /** Creates a node for the given time info */
   protected TimeTreeNode(TimeTreeNodeInfo info) {
		//Set the time info for this node
		mNodeInfo=info;
   }

    /** Returns the string form of the node's time info */
   public String toString() {
      return mNodeInfo.toString();
   }

    /** Returns the number of children of this node */
   protected int getDataCount() {
      return mNodeDataItems.size();
   }

   /** Returns the children of this node */
	protected Enumeration getChildren() {
		return mNodeDataItems.elements();
	}

    /** Returns the child at the given index */
   protected NodeDataItem getChildAt(int i) {
      return (NodeDataItem)mNodeDataItems.elementAt(i);
   }

    /** Appends a sub node from the index node info */
   protected TimeTreeNode appendSubNode(TimeTreeNodeInfo info) {
      TimeTreeNode newchildnode=new TimeTreeNode(info);
      // Sub nodes and ticks share one list, in the order they were appended.
      mNodeDataItems.addElement(newchildnode);
      return newchildnode;
   }

    /** Appends an item */
   protected void appendItem(TimeTreeTick item) {
      mNodeDataItems.addElement(item);
   }

    /** Gets the current node info */
   protected TimeTreeNodeInfo getNodeInfo() {
      return mNodeInfo;
   }

    /** Returns the info of the child before the given index, or null if there is none or it is a tick */
   protected TimeTreeNodeInfo getNodeInfoBefore(int index) {
      // The first child has no predecessor.
      if (index == 0) {
         return null;
      }
      
		index--;

      // Only the immediate neighbour is checked. A tick between two nodes gives null; the search
      // does not skip on to the next node.
      NodeDataItem child = getChildAt(index);
      // This check is needed in case the entry is a tick.
		if (child.isTick() == false) {
			return ((TimeTreeNode)child).getNodeInfo();
		}
		else {
			return null;
		}
   }

    /** Returns the info of the child after the given index, or null if there is none or it is a tick */
   protected TimeTreeNodeInfo getNodeInfoAfter(int index) {
      // The last child has no successor. A node with no children returns null for any index from
      // -1 upwards.
      if (index >= getDataCount() - 1) {
         return null;
      }

      index = index + 1;

      NodeDataItem child = getChildAt(index);
      // This check is needed in case the entry is a tick.
      if (child.isTick() == false) {
         return ((TimeTreeNode)child).getNodeInfo();
      }
      else {
         return null;
      }
   }	
}
