package com.i2.i2Layout;

import com.IXVADOR.viewer.IEventManager;
import com.IXVADOR.viewer.anim.AnimationLocker;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Peacock dynamic layout class. Positions are calculated by the graph data 
 * structure from the entities and the links between them. 
 * 
 */

public class Peacock2 implements i2Layout {

	private final Hashtable mi2Ends = new Hashtable();		// Ends keyed by their ID.
	private double mTargetSeparation = 100.0;				// Target separation of nodes. 
	private boolean mAnimate = false;						// Flag set to true if to animate. 
	private CGraph mGraph = null;							// Graph data structure.
	private ThreadAnimate thrAnimate;//the layout animation thread 
	private i2NL_NetworkLayout mNetworkLayout;

	public Peacock2() {

	}

	/** 
	 Turn on/off the animation. 
	 @param   blnAnimate   Set value for animation. 
	 */
	public void setAnimate(boolean blnAnimate) {
		mAnimate = blnAnimate; 
	}
	
	/** 
	 Set the target separation for links. 
	 @param   dblNewValue   Target separation distance. 
	 */
	public void setTargetSeparation(double dblNewValue) {
		mTargetSeparation = dblNewValue; 
	}

	public double getTargetSeparation(){
		return mTargetSeparation;
	}

	/** 
	 Set network layout reference. 
	 @param   i2NetLayout   NetworkLayout reference. 
	 */
	public void setNetworkLayout(i2NL_NetworkLayout i2NetLayout) {
		mNetworkLayout = i2NetLayout; 
	}

	/** 
	 Read the whole network.
	 */
	public void readNetwork() {
		// Rebuilds the graph on each call. This must run before doLayout.
		mi2Ends.clear(); 

		Point ptPos;
		Rectangle extent;

		mGraph = new CGraph();
		
		Rectangle rViewport = mNetworkLayout.getViewport();

		// Graph bounds are the viewport edges: x 10 with width 500 gives 10 and 510.
		mGraph.setTLC(0, rViewport.x);
		mGraph.setTLC(1, rViewport.y);
		mGraph.setBRC(0, rViewport.width + rViewport.x);
		mGraph.setBRC(1, rViewport.height + rViewport.y);
		mGraph.setTLCFlag(true);
		
		Enumeration i2Ends = mNetworkLayout.getEnds(); 	
		while (i2Ends.hasMoreElements()) { 
			i2NL_End objEnd = (i2NL_End) i2Ends.nextElement(); 

			// An ID seen twice replaces the earlier entry here.
			mi2Ends.put(objEnd.getID(), objEnd);

			ptPos = objEnd.getPosition();
			extent = objEnd.getExtent();
			addEntity(objEnd.getID(), ptPos.x, ptPos.y, extent.width, extent.height, objEnd.getFixed(), objEnd.getSortKey1(), objEnd.getSortKey2());
		}

		// Links are read after all ends and name their endpoints by end ID.
		Enumeration i2Links = mNetworkLayout.getLinks(); 	
		while (i2Links.hasMoreElements()) { 
			i2NL_Link objLink = (i2NL_Link) i2Links.nextElement(); 
			addLink(objLink.getEnd1().getID(), objLink.getEnd2().getID());
		}
	}
	
	//Runs a complete (not single step) layout:
	public void doLayout(AnimationLocker locker, IEventManager eventManager) {
	  doLayout(locker,eventManager,false);
	}

	/** 
	 Do the velocity layout. 
	 * @param locker
	 * @param eventManager
	 * @param blnSingleStep
	 */
	public void doLayout(AnimationLocker locker, IEventManager eventManager, boolean blnSingleStep) {
		mGraph.setTargetSeparation (mTargetSeparation);

		// A running animation is stopped before the graph is laid out again.
		if (thrAnimate != null) { 
			thrAnimate.stop();
		}

		mGraph.doLayout(blnSingleStep);

		if (mAnimate) {
			// Animation needs the event dispatch thread. Off it, this throws after the layout has
			// been computed.
			if (!EventQueue.isDispatchThread()){
				throw new IllegalStateException("Peacock2 Animate must be on the Event Dispatch Thread.");
			}
			thrAnimate = new ThreadAnimate(this, locker, eventManager);
			thrAnimate.start();
		
		} else {
			// 100 is the last step of the animation path, applied at once.
			updateEntityPositions(100);
			mNetworkLayout.redraw();
			mNetworkLayout.layoutCompleted("Peacock2");

		}
	}

	public boolean getAnimating() {
		// False when no animation has been started.
		if(thrAnimate == null) 
			return false;
		else
			return thrAnimate.isAnimating();
	}


	/** 
	 Update the entity positions according to the path percent.
	 @param   lngPathPercent    Percentage of animation route. 
	 */
	
	protected void updateEntityPositions(int lngPathPercent) {
		Point ptNewPos = new Point();

		// Update all entity positions:
		Enumeration i2Ends = mi2Ends.elements();
		// Keys and values are paired by position, so both enumerations must walk the same
		// unchanged table.
		Enumeration keys = mi2Ends.keys();
		while(i2Ends.hasMoreElements()){
			i2NL_End objEnd = (i2NL_End)i2Ends.nextElement();
			String strKey = (String)keys.nextElement();
				getEntityPosition(strKey,ptNewPos, lngPathPercent);
				objEnd.setPosition(ptNewPos);
		}
	}

	protected i2NL_NetworkLayout getNetworkLayout(){
		return mNetworkLayout;
	}

	/** 
	 Add entity to the graph data structure. 
	 @param   strKey       Entity key. 
	 @param   lngPosX      Initial x position. 
	 @param   lngPosY      Initial y position. 
	 @param   lngWidth     Width of entity. 
	 @param   lngHeight    Height of entity. 
	 @param   blnFixed     True if entity is fixed. 
	 @param   strSortKey1  Sort key1 value. 
	 @param   strSortKey2  Sort key2 value. 
	 */
	private void addEntity(String strKey, int lngPosX, int lngPosY, int lngWidth, int lngHeight, boolean blnFixed, String strSortKey1, String strSortKey2) {
		mGraph.addNode(strKey, lngPosX, lngPosY, lngWidth, lngHeight, blnFixed, strSortKey1, strSortKey2);
	}

	/** 
	 Add link to the graph data structure. 
	 @param   strKey1    End1 id. 
	 @param   strKey2    End2 id. 
	 */
	private void addLink(String strKey1, String strKey2) {
		mGraph.addEdge(strKey1, strKey2, 1.0);
	}

	/** 
	 Get entity position.
	 @param   strKey          Entity key. 
	 @param   ptPos           Position of entity. 
	 @param   lngPathPercent  Percentage of path. 
	 */
	private void getEntityPosition(String strKey, Point ptPos, int lngPathPercent) {
		mGraph.getNodePosition(strKey, ptPos, lngPathPercent);
	}
	
}
