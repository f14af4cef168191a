package com.IXVADOR.timebar;

import com.IXVADOR.viewer.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class TimeTree {

	/**
	 * Nodes 2 pixels wide or less get no sub nodes. This bounds how deep the tree grows as the
	 * zoom changes.
	 */
	private final static int STOPPING_DISTANCE = 2; //Minimum width in pixels of a node whose sub nodes are built
	
	private final Date mRealLeftDate, mRealRightDate;
	private final TimedWorld mTimedWorld;

	/** The root node of the tree */
	private TimeTreeNode mRootNode = null;

	/** The constructor finds the root node info and then builds the sub nodes
		recursively using buildSubNodes. */
	protected TimeTree(TimedWorld timedworld, Date leftdate, Date rightdate) {
		mTimedWorld = timedworld;
		mRealLeftDate = leftdate;
		mRealRightDate = rightdate;
		
		//Run a search for the highest node level
		TimeTreeNodeInfo rootnodeinfo = new TimeTreeNodeInfo();

		// The root's unit is the largest one that differs between the two dates, and its range is
		// stretched to cover both dates.
		findRootNodeInfo(rootnodeinfo, leftdate, rightdate); //Builds the root node info
		
		//Make the root node	
		mRootNode = new TimeTreeNode(rootnodeinfo);
		
		//Build the sub nodes for the tree, this is done recursively
		buildSubNodes(mRootNode);
	}

	public String toString() {
		return breadthDump();
	}

	//---------------------------------------- Interface ----------------------------------------
	protected TimeTreeNode getRoot() {
		return mRootNode;
	}
	
	//---------------------------------------- Utility Methods ----------------------------------------

	/** this method builds the subnodes recursively using the calendaring system, adding
	  a tick at the right edge of each sub interval inside the node. */
	private void buildSubNodes(TimeTreeNode treenode) {
		//Get the nodeinfo that is stored at the node we're on
		TimeTreeNodeInfo nodeinfo = treenode.getNodeInfo();
		
		//Get the left edge and the right boundary
		Calendar leftcaldate   = nodeinfo.getLeftDate();
		// The node's range is walked in steps of its own unit, and the loop ends once a step would
		// pass the right date. Steps wholly outside the real dates are skipped, but the walk goes
		// on past them.
		Calendar rightmaxdate = nodeinfo.getRightDate();
		
		//Initially the right date is the left and then we can build up and subdivide
		Calendar rightcaldate = (Calendar)leftcaldate.clone();            
		
		//Move over the right date by 1 step
		nodeinfo.addIntervalTo(rightcaldate);

		// add interval to rightcaldate until it exceeds rightmaxdate
      while (DateUtils.compare(rightcaldate.getTime(), rightmaxdate.getTime()) <= 0) {

         //Only handle intervals that overlap the real dates
         if (DateUtils.compare(mRealRightDate, leftcaldate.getTime()) >= 0 &&
             DateUtils.compare(rightcaldate.getTime(), mRealLeftDate) >= 0 
            ) { 

            //Work out what sort of time/date stuff we're going to do
            TimeTreeNodeInfo newnodeinfo=(TimeTreeNodeInfo)nodeinfo.clone();

            // Must do this before rounding - else error
            newnodeinfo.setProperties(leftcaldate, rightcaldate, mTimedWorld);
            
			   //Test if we have enough room to build sub nodes
			   boolean enoughspace = newnodeinfo.getRightX() - newnodeinfo.getLeftX() > STOPPING_DISTANCE;
			   //Step down to the next smaller time unit
			   boolean oktocontinue=newnodeinfo.stepDown();
			   // Every overlapping step becomes a sub node, whether or not it is subdivided
			   // further.
			   TimeTreeNode newtreenode = treenode.appendSubNode(newnodeinfo);
			   // Sub nodes are built only below the smallest unit's parent, and only when the node
			   // is wider than STOPPING_DISTANCE.
			   if (oktocontinue && enoughspace) {buildSubNodes(newtreenode);}

				//Add a tick for the right side of the interval if it is inside the boundaries
				if (DateUtils.compare(rightcaldate.getTime(), rightmaxdate.getTime()) < 0 &&
					DateUtils.compare(rightcaldate.getTime(), mRealRightDate) < 0) {
					// No tick is added at the node's own right date or at or beyond the real right
					// date. The node's own boundary gets its tick at the parent's level instead.
					// Because each tick is appended after its sub node, children run node, tick,
					// node, and so on.
					TimeTreeTick newtick = new TimeTreeTick(rightcaldate.getTime(), 
															  mTimedWorld.getXCoordAtTime(rightcaldate.getTime()));
               treenode.appendItem(newtick);
				}

         }

			//Move on one
			leftcaldate=(Calendar)rightcaldate.clone();
			// Fresh clones ensure the calendars already handed to setProperties are never changed
			// by the next addIntervalTo.
			rightcaldate=(Calendar)rightcaldate.clone();
			
			//Move over the right date by 1 step
			nodeinfo.addIntervalTo(rightcaldate);
		}//end loop
	}

	/** this method returns the index of the first time unit that differs between two dates */
	private int getFirstUnitOfDifference(Calendar caldatel, Calendar caldater) {

		//Loop through the time units from the largest
		int i;
		// Only the first six units are compared, from the largest down. Dates that are equal in
		// all six give -1.
		for (i = 0; i < 6; i++) {
			int currfield = TimeTreeNodeInfo.TIME_UNITS[i];
			if (caldatel.get(currfield) != caldater.get(currfield)) { return i; }
		}
		//No difference found
		return -1;
	}

	/** this method makes Calendar dates using left and right and then sets the TimeTreeNodeInfo's
		left and right dates up so that they cover the whole range */
	private boolean findRootNodeInfo(TimeTreeNodeInfo nodeinfo, Date left, Date right) {
		//Get the calendar dates of the left and right hand side
		Calendar leftcaldate=Calendar.getInstance();
		leftcaldate.setTime(left);
		// The zone is set after the instant, so the instant is kept and the fields are read in the
		// display zone.
		leftcaldate.setTimeZone(TimePanel.getTimeZone());
		Calendar rightcaldate=Calendar.getInstance();
		rightcaldate.setTime(right);
		rightcaldate.setTimeZone(TimePanel.getTimeZone());

		//Start at the first time unit in which the dates differ
		nodeinfo.setTimeIndex(getFirstUnitOfDifference(leftcaldate, rightcaldate));

		//Round the left date down to that time unit
      nodeinfo.roundDown(leftcaldate);

		//Keep the rounded left date
		Calendar leftmaxdate=(Calendar)leftcaldate.clone();

		//Now we can search until we reach a spot
		boolean foundit=false;
		while(!foundit) {
			nodeinfo.addIntervalTo(leftcaldate);

			if (DateUtils.compare(leftcaldate.getTime(), right) <= 1) {
				//Step on until we are past the right
				while (DateUtils.compare(leftcaldate.getTime(), right) <= 0) {
					// Stepping continues until the date is strictly past right, so the root range
					// always includes the right date.
					nodeinfo.addIntervalTo(leftcaldate);
				}
				nodeinfo.setProperties(leftmaxdate, leftcaldate, mTimedWorld);
				foundit=true;
			}
			if (foundit) { return foundit; }
			else {
				//if at lowest level
				boolean atlowest = !nodeinfo.stepDown();
				if (atlowest) {
					//end by returning foundit which is false here
					return foundit;
				}
			}
		}
		return foundit;
	}
	
	//---------------------------------------- Debugging ----------------------------------------
	private String breadthDump() {
		/* First get the root string */
		StringBuffer dumpstr = new StringBuffer(getRoot().toString());
		
		Vector levelstrings = new Vector();
		
		//Add the root string to the levels
		int depth =0;
		levelstrings.insertElementAt(dumpstr, depth);
		
		//Breadth first search
		Queue q = new Queue();
		Queue dq = new Queue();
		q.insert(getRoot());
		// The two queues are filled and emptied in lockstep; dq holds the depth of each queued
		// node.
		dq.insert(new Integer(depth));
		
		while (!q.isEmpty()) {
			TimeTreeNode tmp = (TimeTreeNode)q.remove();
			depth = ((Integer)dq.remove()).intValue();
			Enumeration children = tmp.getChildren(); /* Gets the children of this node */
			while(children.hasMoreElements()) {
				NodeDataItem tmpnode = (NodeDataItem)children.nextElement();
				//Ticks are only added to the level string, not queued
				if (tmpnode.isTick()) {
               // Ticks have no children, so they are added to the level text but never queued.
               getStrBuffAtDepth(levelstrings, depth+1).append(((TimeTreeTick)tmpnode).toString());
				}
				else if (!tmpnode.isTick())  {
               //Add the string to the buffer
               getStrBuffAtDepth(levelstrings, depth+1).append(((TimeTreeNode)tmpnode).toString());
					//Queue the node so its children are processed later
					dq.insert(new Integer(depth+1));
					q.insert(tmpnode);
				}
			}
		}
		
		//Add the levels into the dump string
		StringBuffer finalstr = new StringBuffer();
		int i;
		for (i=0; i<levelstrings.size(); i++) { 
			if (!levelstrings.elementAt(i).equals("")) {
				finalstr.append(levelstrings.elementAt(i));
				finalstr.append("\n");
			}
		}
		//done
		return finalstr.toString();
	}
	
	/** gets a string buffer, if there is already one, it gets that one */
	private StringBuffer getStrBuffAtDepth(Vector vect, int depth) {
		StringBuffer strbuff;
		try {
			// A level not yet present throws here, and a new buffer is appended for it.
			// Breadth-first order never asks for more than one level beyond the deepest one so
			// far.
			strbuff = (StringBuffer)vect.elementAt(depth); 
		}
		catch (ArrayIndexOutOfBoundsException e) { //None yet at this depth, so add one
			strbuff = new StringBuffer(); 
			vect.insertElementAt(strbuff, depth); 
		}
      return strbuff;
   }
   }
