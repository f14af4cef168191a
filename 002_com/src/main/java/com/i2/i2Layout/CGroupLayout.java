/*
 * Computes new positions for the unfixed ends of a network chart and moves them there step by
 * step. ReadNetwork copies the chart's ends and links into CGNode and CGLink lists, picks an
 * optional central node and records the viewport. DoGroupLayout then runs a low-link depth-first
 * search that splits the graph into connected blocks and, inside each block, into groups joined at
 * shared nodes that carry CGArtic records. It chooses a central group per block, can sort nodes
 * and groups, and lays each block out on rings growing outward through a pool of angular CGSegment
 * records. The blocks are then packed across the viewport. UpdateChart must come after the layout,
 * because it blends each node's starting and computed coordinates by a percentage and writes the
 * result back to the chart.
 */
package com.i2.i2Layout;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

class CGroupLayout
{
	private static final double TWO_PI = 2*Math.PI;
	private static final double HALF_PI = Math.PI/2;
	/**
	 * Filled by SetViewport from the chart's viewport rectangle; LayoutBlocks uses these bounds as
	 * the packing origin, as the right edge that triggers a new row, and as the area the result is
	 * centred in.
	 */
	private boolean mViewPort;
	private int mViewMinX;
	private int mViewMaxX;
	private int mViewMinY;
	private int mViewMaxY;
	/**
	 * Holds only ends that are not fixed; mLinks holds only links whose two ends are both in this
	 * list, and mBlocks is rebuilt by MakeBlockList in descending node-count order.
	 */
	private CList mNodes;
	private CList mLinks;
	private CList mBlocks;
	/**
	 * Stays null unless the central-entity option is on and a node's chart end ID equals
	 * mCentralEntityIdentity; FindCentralGroup then prefers the group holding this node.
	 */
	private CGNode mCentralNode;
	/**
	 * Radius step for every ring loop: half the minimum separation rounded up (100 gives 50, 101
	 * gives 51), or 1 when the separation is 0, so that loops such as "while radius < separation"
	 * still move forward.
	 */
	private int mIncSepPxls;
	private int mMinSepPxls;
	
	/**
	 * Reclaimed segments waiting for reuse by MakeSegment; mOrderedSegments is the work list the
	 * layout loops drain through FindNextSegment.
	 */
	private CList mSpareSegments;
	private CList mOrderedSegments;
	
	//layout parameters
	private int mMinimumSeparation;
	private boolean mPacking;
	private boolean mOrdering;
	private boolean mCentralEntity;
	private String mCentralEntityIdentity;
	
	
	/**
	 * Defaults: 100 pixels minimum separation, with packing, ordering and the central entity
	 * turned off until the setters are called.
	 */
	protected CGroupLayout()
	{
		mMinimumSeparation = 100;
		mPacking = false;
		mOrdering = false;
		mCentralEntity = false;
		mCentralEntityIdentity = "";
		mViewPort = false;
		mNodes = new CList();
		mLinks = new CList();
		mBlocks = new CList();
		mCentralNode = null;
		mSpareSegments = new CList();
		mOrderedSegments = new CList();
	}
	
	protected void ReadNetwork(i2NL_NetworkLayout objNLChart)
	{
		MakeNodeAndLinkLists(objNLChart);
	}
	
	/**
	 * Must follow ReadNetwork. Blocks must exist before OrderBlocks sorts their groups, and the
	 * sort must come before LayoutBlocks because the ring layouts place nodes in list order.
	 */
	protected void DoGroupLayout()
	{
		mMinSepPxls = mMinimumSeparation;
		// With the default separation of 100, mMinSepPxls is 100 and mIncSepPxls is (100+1)/2 =
		// 50.
		mIncSepPxls = mMinSepPxls == 0 ? 1 : (mMinSepPxls+1)/2;
		MakeBlockList();
		OrderBlocks();
		LayoutBlocks();
	}
	
	/**
	 * lngProgress is a percentage: 0 puts every node back at its original position, 100 puts it at
	 * the computed one, and values in between give a linear blend.
	 */
	protected void UpdateChart(i2NL_NetworkLayout objNLChart, int lngProgress)
	{
		CGNode objNode;
		
		//get available nodes
		CList lstNodes = (CList)mNodes.clone();
		// Works on a clone because pop consumes the list, and mNodes has to survive for later
		// animation steps.
		while (!lstNodes.isEmpty())
		{
			objNode = (CGNode)lstNodes.pop();
			InterpolateNodePos(objNode, lngProgress);
		}
		
		objNLChart.redraw();
	}

	//set parameter
	protected void setMinimumSeparation(int minimumSeparation)
	{
		this.mMinimumSeparation = minimumSeparation;
	}
	
	protected void setPacking(boolean packing)
	{
		this.mPacking = packing;
	}
	
	protected void setOrdering(boolean ordering)
	{
		this.mOrdering = ordering;
	}
	
	protected void setCentralEntity(boolean centralEntity)
	{
		this.mCentralEntity = centralEntity;
	}

	protected void setCentralEntityIdentity(String centralEntityIdentity)
	{
		this.mCentralEntityIdentity = centralEntityIdentity;
	}

	
	/**
	 * Recycles a reclaimed segment when one is available; Initialise is called on it so that
	 * links, angles and flags left from its earlier use do not carry into the new layout step.
	 */
	private CGSegment MakeSegment()
	{
		if (mSpareSegments.isEmpty())
		{
			return new CGSegment();
		}
		else
		{
			CGSegment objSeg = (CGSegment)mSpareSegments.pop();
			objSeg.Initialise();
			return objSeg;
		}
	}
	
	private void ReclaimSegment(CGSegment objSegment)
	{
		mSpareSegments.push(objSegment);
	}
	
	
	/**
	 * lstHistory is the search path kept by FindBlock, and its top entry is the node FindBlock
	 * just pushed again on returning to objNode. That entry is popped first. If the history is
	 * then empty, the popped node alone forms the group. Otherwise entries are popped down to the
	 * earlier occurrence of objNode, and each node joins the new group once. objNode is pushed
	 * back at the end so that it stays on the path for the group that encloses it.
	 */
	private CGroup NewGroup(CGNode objNode, CList lstHistory)
	{
		CGroup objGroup = new CGroup();
		CGNode objMember = (CGNode)lstHistory.pop();
		CGroup objFirstGroup;
		CGArtic objArtic;
		
		if (lstHistory.isEmpty())
		{
			//add node to the group
			lstHistory.push(objNode);
			if (!objMember.getGroups().isEmpty())
				objFirstGroup = (CGroup)objMember.getGroups().peek();
			else
				objFirstGroup = null;
			if (objFirstGroup == objGroup)
				return objGroup;
			
			objMember.getGroups().push(objGroup);
			objGroup.getNodes().push(objMember);
			
			if (objMember.getArtic() != null)
			{
				objArtic = objMember.getArtic();
				objGroup.getArtics().push(objArtic);
				objArtic.getGroups().push(objGroup);
			}
			
			return objGroup;
		}
		
		while (!lstHistory.isEmpty())
		{
			objMember = (CGNode)lstHistory.pop();
			
			if (!objMember.getGroups().isEmpty())
				objFirstGroup = (CGroup)objMember.getGroups().peek();
			else
				objFirstGroup = null;
			// The history holds repeat entries for nodes revisited after a child returned; a node
			// whose newest group is already this one has been added, so the repeat is skipped.
			if (objFirstGroup == objGroup)
				continue;
			
			objMember.getGroups().push(objGroup);
			objGroup.getNodes().push(objMember);
			
			// A member that is already an articulation node links this group and its CGArtic to
			// each other; NewArtic only links the first group of a new artic.
			if (objMember.getArtic() != null)
			{
				objArtic = objMember.getArtic();
				objGroup.getArtics().push(objArtic);
				objArtic.getGroups().push(objGroup);
			}
			
			if (objMember == objNode)
			{
				//finished this group
				break;
			}
		}
		
		lstHistory.push(objNode);
		
		return objGroup;
	}
	
	/**
	 * Returns an existing artic unchanged without linking objGroup; in that case NewGroup has
	 * already linked the group while adding the node.
	 */
	private CGArtic NewArtic(CGNode objNode, CGroup objGroup)
	//look up / create artic for this node
	{
		CGArtic objArtic = objNode.getArtic();
		if (objArtic != null)
			return objArtic;
		
		objArtic = new CGArtic();
		objNode.setArtic(objArtic);
		objArtic.setNode(objNode);
		objArtic.getGroups().push(objGroup);
		objGroup.getArtics().push(objArtic);
		
		return objArtic;
	}
	
	/**
	 * Iterative low-link search over the component reachable from objStartNode. DFSCount is a
	 * node's discovery number and MinDFSCount is the lowest discovery number its subtree reaches.
	 * Every frame on lstNodeStackStack is a neighbour list with its owning node on top. The DFS
	 * tags set here stay on the nodes, and MakeBlockList relies on them to avoid starting a second
	 * block inside the same component.
	 */
	private CGBlock FindBlock(CGNode objStartNode)
	//find the block containing this node
	//and form the groups and artics of that block
	{
		CList lstNodeStack = new CList();
		CList lstNodeStackStack = new CList();
		int lngDFSCount = 0;
		int lngMinDFSCount = -1;
		int lngRootSonCount = 0;
		CGNode objNextNode;
		CGNode objCurrentNode;
		CGNode objOtherNode;
		CGLink objLink;
		CList lstLinks;
		CGroup objGroup;
		CGroup objRootGroup;
		CGBlock objBlock = new CGBlock();
		CList lstHistory;
		
		objCurrentNode = objStartNode;
		objCurrentNode.setDFSTag(true);
		objCurrentNode.setMinDFSCount(lngDFSCount);
		objCurrentNode.setDFSCount(objCurrentNode.getMinDFSCount());
		lngDFSCount++;
		// Neighbours go in first and the owner last, so the pop at the top of the main loop yields
		// the owner before its neighbours.
		lstLinks = (CList)objCurrentNode.getLinks().clone();
		while(!lstLinks.isEmpty())
		{
			objLink = (CGLink)lstLinks.pop();
			lstNodeStack.push(objLink.OtherNode(objCurrentNode));
		}
		lstNodeStack.push(objCurrentNode);
		lstNodeStackStack.push(lstNodeStack);
		lstNodeStack = null;
		
		// -1 marks that the frame about to be popped is being entered fresh rather than resumed
		// after a child returned; any other value is the returning child's low number.
		lngMinDFSCount = -1;
		lstHistory = new CList();
		
		while(!lstNodeStackStack.isEmpty())
		{
			lstNodeStack = (CList)lstNodeStackStack.pop();
			objCurrentNode = (CGNode)lstNodeStack.pop();
			lstHistory.push(objCurrentNode);
			
			if (lngMinDFSCount != -1)
			{
				// If the returning child's subtree reaches no node discovered before the current
				// node, the current node separates that subtree, so the subtree becomes a group
				// and the current node an artic. The root is excluded because its case depends on
				// how many children it has.
				if (objCurrentNode != objStartNode && objCurrentNode.getDFSCount() <= lngMinDFSCount)
				{
					objGroup = NewGroup(objCurrentNode, lstHistory);
					NewArtic(objCurrentNode, objGroup);
				}
				else
				{
					// Otherwise the child reaches higher up the tree, so its lower value is passed
					// on to the current node.
					if (lngMinDFSCount < objCurrentNode.getMinDFSCount())
						objCurrentNode.setMinDFSCount(lngMinDFSCount);
				}
			}
			
			lngMinDFSCount = objCurrentNode.getMinDFSCount();
				
			while (!lstNodeStack.isEmpty())
			{
				objNextNode = (CGNode)lstNodeStack.pop();
				
				if (objNextNode.isDFSTag())
				{
					// An already visited neighbour is a back edge; its discovery number can lower
					// the current node's reach.
					if (objNextNode.getDFSCount() < lngMinDFSCount)
					{
						lngMinDFSCount = objNextNode.getDFSCount();
						objCurrentNode.setMinDFSCount(lngMinDFSCount);
					}
				}
				else
				{
					objNextNode.setDFSTag(true);
					objNextNode.setMinDFSCount(lngDFSCount);
					objNextNode.setDFSCount(objNextNode.getMinDFSCount());
					lngDFSCount++;
					
					if (objCurrentNode == objStartNode)
						lngRootSonCount++;
					
					// Suspends the current frame with its owner back on top, pushes a fresh frame
					// for the child, and breaks so the outer loop descends into it first.
					lstNodeStack.push(objCurrentNode);
					lstNodeStackStack.push(lstNodeStack);
					lstNodeStack = new CList();
					lstLinks = (CList)objNextNode.getLinks().clone();
					
					while(!lstLinks.isEmpty())
					{
						objLink = (CGLink)lstLinks.pop();
						objOtherNode = objLink.OtherNode(objNextNode);
						lstNodeStack.push(objOtherNode);
					}
					lstNodeStack.push(objNextNode);
					lstNodeStackStack.push(lstNodeStack);
					lngMinDFSCount = -1;
					lstNodeStack = new CList();
					break;
				}
			}
		}
		
		// The root frame is pushed first, so it is popped last, and objCurrentNode is the start
		// node here. The history still holds every root subtree; each extra NewGroup call peels
		// off one more subtree down to the previous root entry. A root with two or more search
		// children is an articulation node with one group per child; for example, three children
		// give three groups.
		objRootGroup = NewGroup(objCurrentNode, lstHistory);
		if (lngRootSonCount > 1)
		{
			NewArtic(objCurrentNode, objRootGroup);
			while (lngRootSonCount > 1)
			{
				lngRootSonCount--;
				NewGroup(objCurrentNode, lstHistory);
			}
		}
		
		objBlock.setGroup(objRootGroup);
		
		return objBlock;
	}
	
	/**
	 * Recursive walk over the groups, crossing between them at artics and never going back through
	 * the artic it arrived by. It returns null when the central node is not in this part of the
	 * block.
	 */
	private CGroup FindCentralEntity(CGroup objGroup, CGArtic objPreviousArtic)
	//walk subgraph thru arts for high ent count group with central entity
	{
		int lngMaxEntCount = 0;
		CGroup objResult = null;
		CGNode objNode;
		CGArtic objArtic;
		CGroup objOtherGroup;
		CList lstNodes;
		CList lstOtherGroups;
		
		lstNodes = (CList)objGroup.getNodes().clone();	
		while (!lstNodes.isEmpty())
		{
			objNode = (CGNode)lstNodes.pop();
			objArtic = objNode.getArtic();
			
			if (objNode == mCentralNode)
			{
				// A non-articulation central node belongs to this one group. Otherwise the largest
				// of the artic's groups by node count is chosen, and the first group seen wins a
				// tie.
				if (objArtic == null)
					return objGroup;
				
				lstOtherGroups = (CList)objArtic.getGroups().clone();
				while (!lstOtherGroups.isEmpty())
				{
					objOtherGroup = (CGroup)lstOtherGroups.pop();
					if (objOtherGroup.getNodes().size() > lngMaxEntCount)
					{
						lngMaxEntCount = objOtherGroup.getNodes().size();
						objResult = objOtherGroup;
					}
				}
				return objResult;
			}
			else
			{
				if (objArtic != null && objArtic != objPreviousArtic)
				{
					lstOtherGroups = (CList)objArtic.getGroups().clone();
					while (!lstOtherGroups.isEmpty())
					{
						objOtherGroup = (CGroup)lstOtherGroups.pop();
						if (objOtherGroup != objGroup)
						{
							objResult = FindCentralEntity(objOtherGroup, objArtic);
							if ( objResult != null)
								return objResult;
						}
					}
				}
			}
		}
		
		return objResult;
	}
	
	/**
	 * Returns the number of nodes in objGroup plus everything reachable beyond its other artics.
	 * Each subtree total is reduced by 1 because the artic node is counted in both groups.
	 * Example: group {A,B,C} with C also in group {C,D} gives C a beyond count of 2 - 1 = 1, and
	 * the group total is 1 + 3 = 4.
	 */
	private int CalculateBeyonds(CGroup objGroup, CGArtic objPreviousArtic)
	//recursively walk subgraph and return count of nodes beyond oldarts
	//record counts on the arts also
	{
		int lngGroupTotal = 0;
		int lngArticTotal;
		CGArtic objArtic;
		CGroup objOtherGroup;
		CList lstArtics;
		CList lstOtherGroups;
		
		lstArtics = (CList)objGroup.getArtics().clone();
		while (!lstArtics.isEmpty())
		{
			objArtic = (CGArtic)lstArtics.pop();
			if (objArtic != objPreviousArtic)
			{
				lngArticTotal = 0;
				lstOtherGroups = (CList)objArtic.getGroups().clone();
				while(!lstOtherGroups.isEmpty())
				{
					objOtherGroup = (CGroup)lstOtherGroups.pop();
					if (objOtherGroup != objGroup)
						lngArticTotal += CalculateBeyonds(objOtherGroup, objArtic) - 1;
				}
				
				objArtic.setBeyondCount(lngArticTotal);
				lngGroupTotal += lngArticTotal;
			}
		}
		
		lngGroupTotal += objGroup.getNodes().size();
		
		return lngGroupTotal;
	}
	
	/**
	 * Empties the group's list: nodes are popped into the new list up to and including
	 * objFirstNode, and every remaining node is then inserted at the position just after them. If
	 * objFirstNode is not in the group, all nodes are moved in pop order.
	 */
	private void RearrangeNodes(CGroup Group, CGNode objFirstNode)
	//put selected node at front of group
	{
		CList lstRearranged = new CList();
		CGNode objNode;
		int iPos;
		CList lstNodes;
		
		lstNodes = Group.getNodes();
		while (!lstNodes.isEmpty())
		{
			objNode = (CGNode)lstNodes.pop();
			lstRearranged.push(objNode);
			if (objNode == objFirstNode)
				break;
		}
		
		iPos = lstRearranged.size();
		while (!lstNodes.isEmpty())
		{
			objNode = (CGNode)lstNodes.pop();
			lstRearranged.insertElementAt(objNode, iPos);
		}
		
		Group.setNodes(lstRearranged);
	}
	
	/**
	 * Hill-climb across the group tree. At each group it measures how evenly the artics' beyond
	 * counts are spread and steps across the artic with the largest count. It stops when the
	 * spread no longer improves or when the best neighbour is the group it came from. Beyond
	 * counts are rewritten while moving so that they keep counting away from the current group.
	 */
	private CGroup WalkToCentralGroup(CGroup startGroup)
	//walk spanning tree to group with min difference in beyond counts
	{
		CGroup objGroup = startGroup;
		CGArtic objMaxArtic;
		int lngMaxBeyond = 0;
		int lngBeyondTotal = 0;
		int lngMaxGroupCount;
		int lngGroupDiff = 0;
		int lngPreviousDiff = 0;
		int lngAdjGroupCount;
		CGroup objMaxGroup;
		CGroup objAdjGroup;
		CGroup objPreviousGroup = null;
		CGArtic objPreviousArtic = null;
		CGArtic objArtic;
		CGArtic objAdjArtic;
		int lngPreviousArticBC = 0;
		int lngAverageBeyond;
		CList lstArtics;
		CList lstAdjGroups;
		CList lstAdjArtics;
		
		while (true)
		{
			lngMaxBeyond = 0;
			lngBeyondTotal = 0;
			objMaxArtic = null;
			
			lstArtics = (CList)objGroup.getArtics().clone();
			while(!lstArtics.isEmpty())
			{
				objArtic = (CGArtic)lstArtics.pop();
				
				lngBeyondTotal += objArtic.getBeyondCount();
				if (objArtic.getBeyondCount() > lngMaxBeyond)
				{
					objMaxArtic = objArtic;
					lngMaxBeyond = objArtic.getBeyondCount();
				}
			}
			
			// Spread is the mean absolute deviation from the integer mean: beyond counts 5 and 1
			// give a mean of 3 and a spread of (2 + 2) / 2 = 2. With a single artic, the spread is
			// its beyond count.
			if (objGroup.getArtics().size() > 1)
			{
				lngAverageBeyond = lngBeyondTotal / objGroup.getArtics().size();
				lngGroupDiff = 0;
				
				lstArtics = (CList)objGroup.getArtics().clone();
				while(!lstArtics.isEmpty())
				{
					objArtic = (CGArtic)lstArtics.pop();
					if (objArtic.getBeyondCount() >= lngAverageBeyond)
						lngGroupDiff += objArtic.getBeyondCount() - lngAverageBeyond;
					else
						lngGroupDiff += lngAverageBeyond - objArtic.getBeyondCount();
				}
				lngGroupDiff = lngGroupDiff / objGroup.getArtics().size();
			}
			else
			{
				lngAverageBeyond = 0;
				lngGroupDiff = lngBeyondTotal;
			}
			
			// Moving here did not lower the spread, so the move is undone by restoring the crossed
			// artic's count and returning the previous group.
			if (objPreviousGroup != null && lngGroupDiff >= lngPreviousDiff)
			{
				objPreviousArtic.setBeyondCount(lngPreviousArticBC);
				RearrangeNodes(objGroup, objPreviousArtic.getNode());
				return objPreviousGroup;
			}
			
			objMaxGroup = null;
			lngMaxGroupCount = 0;
			lstAdjGroups =(CList) objMaxArtic.getGroups().clone();
			while(!lstAdjGroups.isEmpty())
			{
				objAdjGroup = (CGroup)lstAdjGroups.pop();
				if (objAdjGroup != objGroup)
				{
					// Size of that side of the artic, measured from the adjacent group: its nodes
					// minus the shared artic node, plus the beyond counts of its other artics.
					lngAdjGroupCount = objAdjGroup.getNodes().size()- 1;
					lstAdjArtics = (CList)objAdjGroup.getArtics().clone();
					while(!lstAdjArtics.isEmpty())
					{
						objAdjArtic = (CGArtic)lstAdjArtics.pop();
						if (objAdjArtic != objMaxArtic)
							lngAdjGroupCount += objAdjArtic.getBeyondCount();
					}
					if (lngAdjGroupCount > lngMaxGroupCount)
					{
						lngMaxGroupCount = lngAdjGroupCount;
						objMaxGroup = objAdjGroup;
					}
				}
			}
			
			// Stepping back to the group just left would undo the last move, so the current group
			// is kept. On the first pass this also applies when no side has a positive count,
			// because both references are still null.
			if (objMaxGroup == objPreviousGroup)
				return objGroup;
			
			objPreviousArtic = objMaxArtic;
			lngPreviousArticBC = objMaxArtic.getBeyondCount();
			// Re-expresses the crossed artic's count as seen from the next group. Example: this
			// group has 3 nodes, artics X (beyond 5) and Y (beyond 1), total 6, and the next
			// group's side counts 5. X becomes 6 - 5 + 3 - 1 = 3, which is this group's 2 other
			// nodes plus Y's 1.
			objMaxArtic.setBeyondCount(lngBeyondTotal - lngMaxGroupCount + objGroup.getNodes().size() - 1);
			lngPreviousDiff = lngGroupDiff;
			objPreviousGroup = objGroup;
			
			RearrangeNodes(objGroup, objMaxArtic.getNode());
			objGroup = objMaxGroup;
		}
	}
	
	/**
	 * Sets the block's central group and its total node count, which InsertBlock later uses for
	 * sorting. A block made of a single group skips the search.
	 */
	private void FindCentralGroup(CGBlock objBlock)
	//make the group one we want to regard as central
	{
		int lngNodeCount = 0;
		CGroup objGroup;
		CGArtic objArtic;
		CGroup objCentralGroup = null;
		CList lstArtics;
		
		objGroup = objBlock.getGroup();
		if (objGroup.getArtics().size() == 0)
		{
			objBlock.setNodeCount(objGroup.getNodes().size());
			return;
		} 
		
		if (mCentralNode != null)
			objCentralGroup = FindCentralEntity(objGroup, null);
		
		if (objCentralGroup == null)
		{
			// Without a usable central entity, beyond counts are computed from the block's root
			// group, and the walk keeps them up to date as it moves.
			CalculateBeyonds(objGroup, null);
			objCentralGroup = WalkToCentralGroup(objGroup);
		}
		else
			CalculateBeyonds(objCentralGroup, null);
		
		objBlock.setGroup(objCentralGroup);
		
		lngNodeCount = objCentralGroup.getNodes().size();
		lstArtics = (CList)objCentralGroup.getArtics().clone();
		// Adds the nodes beyond every artic to the centre group's size; this total is the block's
		// node count.
		while(!lstArtics.isEmpty())
		{
			objArtic = (CGArtic)lstArtics.pop();
			lngNodeCount += objArtic.getBeyondCount();
		}
		
		objBlock.setNodeCount(lngNodeCount);
	}
	
	/**
	 * Angles are radians in one turn; with x = r·sin(a) and y = r·cos(a), 0 points along +y and
	 * angles grow toward +x. Example: from 3π/2 to π/2 the forward shift is -π + 2π = π.
	 */
	private double AngleDifference(double a1, double a2)
	//calculate shift to AngleAdd a1 to get a2
	{
		double result = a2 - a1;
		if (result < 0)
			result += TWO_PI;
		return result;
	}
	
	/**
	 * Only results above 2π are wrapped, so exactly 2π is returned unchanged.
	 */
	private double AngleAdd(double a1, double a2)
	//move round cirle by A2 from A1
	{
		double result;
		
		result = a1 + a2;
		while(result > TWO_PI)
			result -= TWO_PI;
		
		return result;
	}
	
	private double AngleSubtract(double a1, double a2)
	//move back round cirle by A2 from A1
	{
		double result;
		
		result = a1 - a2;
		while (result < 0)
			result += TWO_PI;
		return result;
	}
		
	/**
	 * Placement is chosen by radius: a segment goes before the first entry of larger radius, or
	 * before an unprocessed entry of equal radius if the segment itself is processed, so at equal
	 * radius processed segments come first.
	 */
	private void StoreSegment(CGSegment objSegment)
	//put given segment in correct position in segment list
	{
		CGSegment objNextSeg;
		
		if (mOrderedSegments.isEmpty())
		{
			mOrderedSegments.push(objSegment);
			return;
		}
		
		for (int i=0; i<mOrderedSegments.size(); i++)
		{
			objNextSeg = (CGSegment)mOrderedSegments.elementAt(i);
			if (objNextSeg.getRadius() > objSegment.getRadius() || (objNextSeg.getRadius() == objSegment.getRadius() && objSegment.isProcessed() && !objNextSeg.isProcessed()))
			{
				mOrderedSegments.insertElementAt(objSegment, i);
				return;
			}
		}
		mOrderedSegments.insertElementAt(objSegment, 0);
	}

	/**
	 * A segment is an artic node on a ring at Radius and Angle, with MinAngle backward and
	 * MaxAngle forward as the free angle on each side. This method puts the nodes of the artic's
	 * outer groups on a larger ring, creates child segments for outer artic nodes, then marks the
	 * segment processed and stores it again so that it is later replaced by its children. The four
	 * intObj holders gather the block's extent.
	 */
	private void LayoutSegment(CGSegment objSegment, intObj objlngMinX,
			intObj objlngMinY, intObj objlngMaxX, intObj objlngMaxY)
	//layout outer groups on arc radius if space left (and save created segments)
	{
		double dblA;
		double dblDA;
		double dblEffMinA = 0;
		double dblEffMaxA = 0;
		int lngnewRad;
		int lngNodeTotal = 0;
		int lngMinArcLen;
		int lngArcLen;
		int dblX;
		int dblY;
		CGroup objInnerGroup;
		CGroup objGroup;
		CGNode objArticNode;
		CGNode objNode;
		CGSegment objFirstSeg = null;
		CGSegment objnewSeg;
		CGSegment objAntIseg;
		CGArtic objArtic;
		CList lstGroups;
		CList lstNodes;
		
		objInnerGroup = objSegment.getInnerGroup();
		objArtic = objSegment.getArtic();
		
		// Counts the outer nodes, leaving out the artic node itself, which appears in each of its
		// groups.
		lstGroups = (CList)objArtic.getGroups().clone();
		while (!lstGroups.isEmpty())
		{
			objGroup = (CGroup)lstGroups.pop();
			if (objGroup != objInnerGroup)
				lngNodeTotal += objGroup.getNodes().size() - 1;
		}
		
		// New radius is the old radius plus the smallest multiple of the step not below the
		// separation: with separation 100 and step 50 that adds 100.
		lngnewRad = mIncSepPxls;
		while (lngnewRad < mMinSepPxls)
			lngnewRad += mIncSepPxls;

		lngnewRad += objSegment.getRadius();
		// acos(old/new) caps the half-width of the sector on the new ring; with radius 100 growing
		// to 200 it is acos(0.5) = π/3.
		dblDA = Math.acos((double)objSegment.getRadius()/lngnewRad);
		
		if (lngNodeTotal > 1)
		{
			// The ring grows by one step until the clipped sector is long enough for every node at
			// full separation. Example: 4 nodes need 400; ±π/3 at radius 200 gives about 418,
			// which is enough.
			lngMinArcLen = lngNodeTotal * mMinSepPxls;
			while(true)
			{
				dblEffMinA = AngleSubtract(objSegment.getAngle(), (objSegment.getMinAngle() < dblDA ? objSegment.getMinAngle() : dblDA));
				dblEffMaxA = AngleAdd(objSegment.getAngle() , (objSegment.getMaxAngle() < dblDA ? objSegment.getMaxAngle() : dblDA));
				lngArcLen = (int)(lngnewRad * AngleDifference(dblEffMinA , dblEffMaxA));
				if (lngArcLen >= lngMinArcLen)
					break;
				
				lngnewRad += mIncSepPxls;
			}
		}
		
		// Clips the segment's own allowances to the cap; the clipped values are what its
		// neighbours see when SetSegmentDas later shares gaps.
		if (objSegment.getMinAngle() > dblDA)
			objSegment.setMinAngle(dblDA);
		if (objSegment.getMaxAngle() > dblDA)
			objSegment.setMaxAngle(dblDA);
		
		objArticNode = objArtic.getNode();
		if (lngNodeTotal > 1)
		{
			// Nodes sit at equal steps across the sector, with the first half a step in, so 4
			// nodes over 2π/3 fall at offsets of π/12, π/4, 5π/12 and 7π/12 from its start. A
			// single node goes at the segment's own angle.
			dblDA = AngleDifference(dblEffMinA , dblEffMaxA) / lngNodeTotal;
			dblA = AngleAdd(dblEffMinA , dblDA / 2);
		}
		else
		{
			dblA = objSegment.getAngle();
			dblDA = 0;
		}
		objAntIseg = null;
		objnewSeg = null;
		objFirstSeg = null;

		lstGroups = (CList)objArtic.getGroups().clone();
		while (!lstGroups.isEmpty())
		{
			objGroup = (CGroup)lstGroups.pop();
			if (objGroup != objInnerGroup)
			{
				lstNodes = (CList)objGroup.getNodes().clone();
				while(!lstNodes.isEmpty())
				{
					objNode = (CGNode)lstNodes.pop();
					if (objNode != objArticNode)
					{
						dblX = (int)(lngnewRad * Math.sin(dblA));
						dblY = (int)(lngnewRad * Math.cos(dblA));
						objNode.setX(dblX);
						objNode.setY(dblY);
						if (dblX < objlngMinX.getValue())
							objlngMinX.setValue(dblX);
						if (dblY < objlngMinY.getValue())
							objlngMinY.setValue(dblY);
						if (dblX > objlngMaxX.getValue())
							objlngMaxX.setValue(dblX);
						if (dblY > objlngMaxY.getValue())
							objlngMaxY.setValue(dblY);
						
						if (objNode.getArtic() != null)
						{
							objnewSeg = MakeSegment();
							if (objFirstSeg == null)
								objFirstSeg = objnewSeg;
							objnewSeg.setArtic(objNode.getArtic());
							objnewSeg.setInnerGroup(objGroup);
							objnewSeg.setRadius(lngnewRad);
							objnewSeg.setAngle(dblA);
							if (objAntIseg != null)
							{
								// Neighbouring child segments split the angle between them evenly;
								// each child's outer edges are settled later, when ReplaceSegment
								// links the chain into the ring.
								objnewSeg.setMinAngle(AngleDifference(objAntIseg.getAngle() , dblA) / 2);
								objAntIseg.setMaxAngle(objnewSeg.getMinAngle());
								objAntIseg.setNextSegment(objnewSeg);
								objnewSeg.setPreviousSegment(objAntIseg);
							}
							objAntIseg = objnewSeg;
						}
						dblA = AngleAdd(dblA , dblDA);
					}
				}
			}
		}
		
		// The larger radius is recorded before storing, so the processed segment is placed by its
		// outer ring, and when it is popped again its children take its place.
		objSegment.setProcessed(true);
		objSegment.setRadius(lngnewRad);
		objSegment.setReplacements(objFirstSeg);
		StoreSegment(objSegment);
	}
	
	
	/**
	 * Shares the forward gap between two neighbouring segments. Each gets half when both
	 * allowances are zero, or when one is zero and the other fits in half. When one is zero, it
	 * gets whatever the other leaves of the full gap. When both are set, both move by the same
	 * amount until they fill the gap: a gap of π/2 with 0.3 and 0.1 adds about 0.585 to each,
	 * giving 0.885 and 0.685.
	 */
	private void SetSegmentDas(CGSegment objAnti, CGSegment objClock)
	//reallocate da's to new segments, (trusting the current original)
	{
		double dblAntiA;
		double dblAntiClockDA;
		double dblClockA;
		double dblClockAntiDA;
		double dblDA;
		
		dblAntiA = objAnti.getAngle();
		dblAntiClockDA = objAnti.getMaxAngle();
		dblClockA = objClock.getAngle();
		dblClockAntiDA = objClock.getMinAngle();
		dblDA = AngleDifference(dblAntiA , dblClockA) / 2; // simply in the middle
		
		if ((dblAntiClockDA == 0 && dblClockAntiDA == 0) || (dblAntiClockDA == 0 && dblClockAntiDA <= dblDA) || (dblAntiClockDA <= dblDA && dblClockAntiDA == 0))
		{
			objClock.setMinAngle(dblDA);
			objAnti.setMaxAngle(dblDA);
		}
		else
		{
			if (dblAntiClockDA == 0) // retain segreg angle as far as poss
				objAnti.setMaxAngle(2 * dblDA - dblClockAntiDA);
			else
			{
				if (dblClockAntiDA == 0)
					objClock.setMinAngle(2 * dblDA - dblAntiClockDA);
				else
				{
					dblDA = dblDA - (objAnti.getMaxAngle() + objClock.getMinAngle()) / 2;
					objAnti.setMaxAngle(objAnti.getMaxAngle() + dblDA);
					objClock.setMinAngle(objClock.getMinAngle() + dblDA);
				}
			}
		}
	}
	
	
	private void LinkSegments(CGSegment objAnti, CGSegment objClock)
	{
		objAnti.setNextSegment(objClock);
		objClock.setPreviousSegment(objAnti);
		SetSegmentDas(objAnti, objClock);
	}
	
	/**
	 * Takes a processed segment out of the ring, splices its child chain in where it stood, and
	 * returns the segment to the spare pool. The result is the first segment now in its place, or
	 * null when the ring has become empty.
	 */
	private CGSegment ReplaceSegment(CGSegment objSegment)
	//replace given segment with it's seperated segments
	{
		CGSegment objFirstnewSeg;
		CGSegment objLastnewSeg;
		CGSegment objAntIseg;
		CGSegment objClockSeg;
		CGSegment objResult;
		boolean blnOnlySegment;
		
		objFirstnewSeg = objSegment.getReplacements();
		objAntIseg = objSegment.getPreviousSegment();
		objClockSeg = objSegment.getNextSegment();
		// A ring of one segment is self-linked, so a segment that is its own predecessor is the
		// only one left.
		blnOnlySegment = (objSegment == objSegment.getPreviousSegment());
		if (objFirstnewSeg == null)
		{
			if (blnOnlySegment)
			{
				objResult = null; // last one gone
			}
			else
			{
				objAntIseg.setNextSegment(objClockSeg);
				objClockSeg.setPreviousSegment(objAntIseg);
				// When predecessor and successor are the same segment, it is now alone, so it gets
				// π on both sides, a full turn, instead of a shared gap.
				if (objClockSeg != objAntIseg)
					SetSegmentDas(objAntIseg, objClockSeg); //recalc da's using new arts
				else
				{
					// final segreg whose controlling art node has been defunct
					//(and potentially all other arts reallocated)
					objClockSeg.setMinAngle(Math.PI);
					objAntIseg.setMaxAngle(Math.PI);
				}
				objResult = objClockSeg;
			}
		}
		else
		{
			//store replacements
			StoreSegment(objFirstnewSeg);
			objLastnewSeg = objFirstnewSeg;
			while (objLastnewSeg.getNextSegment() != null)
			{
				objLastnewSeg = objLastnewSeg.getNextSegment();
				StoreSegment(objLastnewSeg);
			}
			
			//link with existing replacements
			if (objLastnewSeg == objFirstnewSeg)
			{
				if (blnOnlySegment)
				{
					//last one replaced by one replacement (e.g. unplaceable artic)
					objFirstnewSeg.setPreviousSegment(objFirstnewSeg);
					// Reads back the previous link just set, so a lone replacement becomes a ring
					// of one that points to itself both ways.
					objFirstnewSeg.setNextSegment(objFirstnewSeg.getPreviousSegment());
					objFirstnewSeg.setMinAngle(Math.PI);
					objFirstnewSeg.setMaxAngle(objFirstnewSeg.getMinAngle());
				}
				else
				{
					//normally replaced by one replacement
					LinkSegments(objAntIseg, objFirstnewSeg);
					LinkSegments(objLastnewSeg, objClockSeg);
				}
			}
			else
			{
				if (blnOnlySegment)
				{
					//isolated remaining segment replaced by 2 or more smaller
					objLastnewSeg.setNextSegment(objFirstnewSeg);
					objFirstnewSeg.setPreviousSegment(objLastnewSeg);
					// The child chain is closed into a ring, and the wrap-around gap from the last
					// child to the first is split evenly.
					objFirstnewSeg.setMinAngle(AngleDifference(objLastnewSeg.getAngle() , objFirstnewSeg.getAngle()) / 2);
					objLastnewSeg.setMaxAngle(objFirstnewSeg.getMinAngle());
				}
				else
				{
					//one segment in peripheral chain replaced by 2 or more smaller
					LinkSegments(objAntIseg, objFirstnewSeg);
					LinkSegments(objLastnewSeg, objClockSeg);
				}
			}
	
			objResult = objFirstnewSeg;
		}
	
		ReclaimSegment(objSegment);
		
		return objResult;
	}
	
	/**
	 * Returns null when the work list is empty, which ends the layout loops.
	 */
	private CGSegment FindNextSegment()
	//pop off segments from radius-sorted list
	{
		CGSegment objSegment;

		if (mOrderedSegments.isEmpty())
			objSegment = null;
		else
		{
			objSegment = (CGSegment) mOrderedSegments.pop();
		}
		
		return objSegment;
	}
	
	/**
	 * Moves every node of the group and, recursively, of the groups beyond its artics. A node
	 * whose artic is objPrevArtic is left alone because it was already moved as part of the
	 * calling group. Each artic's group list is entered once per artic node, since the walk never
	 * returns through the artic it came from.
	 */
	private void TranslateGroup(CGroup objGroup, CGArtic objPrevArtic, int lngDX, int lngDY)
	//recursively walk to translate a group and subgroups
	{

		CList lstNodes;
		CList lstNextGroups;
		CGNode objNode;
		CGArtic objArtic;
		CGroup objNextGroup;

		lstNodes = (CList)objGroup.getNodes().clone();
		while(!lstNodes.isEmpty())
		{
			objNode = (CGNode)lstNodes.pop();
			objArtic = objNode.getArtic();
			
			if (objArtic == null || objArtic != objPrevArtic)
			{
				objNode.setX(objNode.getX() + lngDX);
				objNode.setY(objNode.getY() + lngDY);
				if (objArtic != null)
				{
					lstNextGroups = (CList)objArtic.getGroups().clone();
					while(!lstNextGroups.isEmpty())
					{
						objNextGroup = (CGroup)lstNextGroups.pop();
						if (objNextGroup != objGroup)
							TranslateGroup(objNextGroup, objArtic, lngDX, lngDY);
					}
				}
			}
		}
	}
	
	/**
	 * Moves the block's recorded bounds along with its nodes, so later placement and centring use
	 * the moved extent.
	 */
	private void TranslateBlock(CGBlock objBlock, int lngDX, int lngDY)
	{
		CGroup objCentreGroup;
		
		objCentreGroup = objBlock.getGroup();

		TranslateGroup(objCentreGroup, null, lngDX, lngDY);
		objBlock.setMinX(objBlock.getMinX() + lngDX);
		objBlock.setMaxX(objBlock.getMaxX() + lngDX);
		objBlock.setMinY(objBlock.getMinY() + lngDY);
		objBlock.setMaxY(objBlock.getMaxY() + lngDY);
	}
	
	
	/**
	 * Used when the centre group is two nodes sharing one artic. The artic node goes at the origin
	 * and every other node of all its groups is spread around one ring. Outer artic nodes get
	 * segments, which are then expanded until the work list is empty.
	 */
	private void LayoutCentralEntity(CGroup objCentreGroup,
			intObj objlngMinX, intObj objlngMinY, intObj objlngMaxX,
			intObj objlngMaxY)
	//lays out the nodes of the central artic's groups
	//on a circle around the artic node
	{
		CGArtic objArtic;
		CGSegment objSegment;
		CGSegment objFirstSeg = null;
		CGSegment objPrevSeg = null;
		CGNode objNode;
		int lngNodeCount;
		int lngMinRad;
		int lngRadius;
		int lngX;
		int lngY;
		double dblA;
		double dblDA;
		CList lstGroups;
		CList lstNodes;
		CGroup objGroup;
		
		// LayoutBlock only calls this for a group with exactly one artic, so peek returns that
		// artic.
		objArtic = (CGArtic)objCentreGroup.getArtics().peek();
			
		lngNodeCount = 0;
		lstGroups = (CList)objArtic.getGroups().clone();
		while(!lstGroups.isEmpty())
		{
			objGroup = (CGroup)lstGroups.pop();
			lngNodeCount += objGroup.getNodes().size() - 1;
		}
		
		//arc radius for this node set
		lngMinRad = (int)(lngNodeCount * mMinSepPxls / TWO_PI);
		lngRadius = (lngMinRad / mIncSepPxls) * mIncSepPxls;
		if (lngRadius < lngMinRad)
			lngRadius += mIncSepPxls;
		while (lngRadius < mMinSepPxls)
			lngRadius += mIncSepPxls;
		dblDA = TWO_PI / lngNodeCount;
		
		dblA = 0;
		
		objNode = objArtic.getNode();
		objNode.setX(0);
		objNode.setY(0);
		
		lstGroups = (CList)objArtic.getGroups().clone();
		while(!lstGroups.isEmpty())
		{
			objGroup = (CGroup)lstGroups.pop();
			lstNodes = (CList)objGroup.getNodes().clone();
			
			while(!lstNodes.isEmpty())
			{
				objNode = (CGNode)lstNodes.pop();
				//skip the artic node itself
				if (objNode != objArtic.getNode())
				{
					lngX = (int)(lngRadius * Math.sin(dblA));
					lngY = (int)(lngRadius * Math.cos(dblA));
					PositionNode(objNode, lngX, lngY, objlngMinX, objlngMinY, objlngMaxX, objlngMaxY);
					
					if (objNode.getArtic() != null)
					{
						objSegment = MakeSegment();
						if (objFirstSeg == null)
							objFirstSeg = objSegment;
						objSegment.setArtic(objNode.getArtic());
						objSegment.setInnerGroup(objGroup);
						objSegment.setRadius(lngRadius);
						objSegment.setAngle(dblA);
						StoreSegment(objSegment);
						if (objPrevSeg != null)
						{
							objSegment.setMinAngle(AngleDifference(objPrevSeg.getAngle() , dblA) / 2);
							objPrevSeg.setMaxAngle(objSegment.getMinAngle());
							objPrevSeg.setNextSegment(objSegment);
							objSegment.setPreviousSegment(objPrevSeg);
						}
						objPrevSeg = objSegment;
					}
					dblA = AngleAdd(dblA , dblDA);
				}
			}
		}
		// Closes the chain into a ring. A lone segment gets π on both sides, and otherwise the
		// wrap-around gap from the last segment to the first is split evenly.
		if (objFirstSeg != null)
		{
			if (objPrevSeg == objFirstSeg)
			{
				// single segment
				objPrevSeg.setMinAngle(Math.PI);
				objPrevSeg.setMaxAngle(Math.PI);
			}
			else
			{
				// more than one segment round node circumference
				objFirstSeg.setMinAngle(AngleDifference(objPrevSeg.getAngle() , objFirstSeg.getAngle()) / 2);
				objPrevSeg.setMaxAngle(objFirstSeg.getMinAngle());
			}
			objPrevSeg.setNextSegment(objFirstSeg);
			objFirstSeg.setPreviousSegment(objPrevSeg);
		}
		
		//find and position nodes on segments or replacements of same
		objSegment = FindNextSegment();
		while(objSegment != null)
		{
			if (objSegment.isProcessed())
				ReplaceSegment(objSegment);
			else
				LayoutSegment(objSegment, objlngMinX, objlngMinY, objlngMaxX, objlngMaxY);
			objSegment = FindNextSegment();
		}
	}
	
	
	/**
	 * Counts the links from objThisNode to nodes in objThisGroup; the break stops a link from
	 * being counted twice when the other node is in several groups.
	 */
	private int GroupLinkCount(CGNode objThisNode, CGroup objThisGroup)
	{
	//count links to group
	
		int lngResult = 0;
		CGNode objOtherNode;
		CGroup objGroup;
		CGLink objLink;
		CList lstLinks;
		CList lstGroups;
		
		lstLinks = (CList)objThisNode.getLinks().clone();
		while (!lstLinks.isEmpty())
		{
			objLink = (CGLink)lstLinks.pop();
			objOtherNode = objLink.OtherNode(objThisNode);
				
			lstGroups = (CList)objOtherNode.getGroups().clone();
			while(!lstGroups.isEmpty())
			{
				objGroup = (CGroup)lstGroups.pop();
					
				if (objGroup == objThisGroup)
				{
					lngResult++;
					break;
				}
			}
		}
		
		return lngResult;
	}
	
	/**
	 * Returns null for a node that is not an articulation node; otherwise the new segment is
	 * already in the work list, with its allowances and links left for ConnectQuarterSegment.
	 */
	private CGSegment MakeQuarterSegment(CGNode objNode, CGroup objGroup, int lngRad, double dblA)
	{
		CGSegment objSeg = null;
		CGArtic objArtic;
		
		objArtic = objNode.getArtic();
	
		// not if this node is an end
		if (objArtic == null)
			return objSeg;
	
		// make and store it
		objSeg = MakeSegment();
		if (objSeg == null)
			return objSeg;
	 
		objSeg.setArtic(objArtic);
		objSeg.setInnerGroup(objGroup);
		objSeg.setRadius(lngRad);
		objSeg.setAngle(dblA);
		StoreSegment(objSeg);
		
		return objSeg;
	}
	
	/**
	 * Segments are given in quarter-turn order after objSeg0. The next link goes to the nearest
	 * non-null among objSeg1, objSeg2, objSeg3, with half the gap as allowance: π/4, π/2 or 3π/4.
	 * The previous link searches objSeg3, objSeg2, objSeg1 the same way. With no partner, the
	 * segment links to itself and gets π.
	 */
	private void ConnectQuarterSegment(CGSegment objSeg0, CGSegment objSeg1, CGSegment objSeg2, CGSegment objSeg3)
	{
			
	// connect up the supplied segments (which may be null)
	
		if (objSeg0 == null)
		{
			// do nothing
		}
		else
		{
			if (objSeg1 != null)
			{
				objSeg0.setMaxAngle(Math.PI / 4);
				objSeg0.setNextSegment(objSeg1);
			}
			else
			{
				if (objSeg2 != null)
				{
					objSeg0.setMaxAngle(Math.PI / 2);
					objSeg0.setNextSegment(objSeg2);
				}
				else
				{
					if (objSeg3 != null)
					{
						objSeg0.setMaxAngle(3 * Math.PI / 4);
						objSeg0.setNextSegment(objSeg3);
					}
					else
					{
						objSeg0.setMaxAngle(Math.PI);
						objSeg0.setNextSegment(objSeg0);
					}
				}
			}
		
			if (objSeg3 != null)
			{
				objSeg0.setMinAngle(Math.PI / 4);
				objSeg0.setPreviousSegment(objSeg3);
			}
			else
			{
				if (objSeg2 != null)
				{
					objSeg0.setMinAngle(Math.PI / 2);
					objSeg0.setPreviousSegment(objSeg2);
				}
				else
				{
					if (objSeg1 != null)
					{
						objSeg0.setMinAngle(3 * Math.PI / 4);
						objSeg0.setPreviousSegment(objSeg1);
					}
					else
					{
						objSeg0.setMinAngle(Math.PI);
						objSeg0.setPreviousSegment(objSeg0);
					}
				}
			}
		}
	}
	
	private void PositionNode(CGNode objNode, int lngX, int lngY,
			intObj objlngMinX, intObj objlngMinY, intObj objlngMaxX,
			intObj objlngMaxY)
	{
		objNode.setX(lngX);
		objNode.setY(lngY);
		if (lngX < objlngMinX.getValue())
			objlngMinX.setValue(lngX);
		if (lngY < objlngMinY.getValue())
			objlngMinY.setValue(lngY);
		if (lngX > objlngMaxX.getValue())
			objlngMaxX.setValue(lngX);
		if (lngY > objlngMaxY.getValue())
			objlngMaxY.setValue(lngY);
	}
	
	/**
	 * Looks for two hub nodes that are each linked to more than 2 group members and to all but at
	 * most 2 of them. If found, it places the hubs left and right, up to two artic nodes top and
	 * bottom, and the rest in a vertical column through the centre. It returns false, having
	 * placed nothing, when the group has 4 or fewer nodes, has other than exactly two hubs, or has
	 * more than two artic nodes besides the hubs.
	 */
	private boolean LayoutCentralDiamond(CGroup objCentreGroup,
			intObj objlngMinX, intObj objlngMinY, intObj objlngMaxX,
			intObj objlngMaxY)
	//lays out NODES on diamond format for this group
	{
		int lngGroupCount;
		CGNode objNode;
		CGNode objLeftNode;
		CGNode objRightNode;
		CGNode objTopNode;
		CGNode objBottomNode;
		CList lstInnerNodes;
		CGSegment objLeftSeg;
		CGSegment objTopSeg;
		CGSegment objRightSeg;
		CGSegment objBottomSeg;
		CGSegment objSegment;
		int lngCount;
		int lngRadius;
		int lngY;
		boolean blnDirectLinkP;
		CList lstNodes;
		boolean blnEvenCountP;
		int lngDiff;
		
		lngGroupCount = objCentreGroup.getNodes().size();
		
		if (lngGroupCount <= 4)
			return false;
		
		objLeftNode = null;
		objTopNode = null;
		objRightNode = null;
		objBottomNode = null;
		blnDirectLinkP = false;
		
		lstNodes = (CList)objCentreGroup.getNodes().clone();
		while(!lstNodes.isEmpty())
		{
			objNode = (CGNode)lstNodes.pop();
			lngCount = GroupLinkCount(objNode, objCentreGroup);
			
			if (lngCount > 2)
			{
				if (objLeftNode == null)
					objLeftNode = objNode;
				else
				{
					if (objRightNode == null)
						objRightNode = objNode;
					else
						return false;
				}
				
				// A difference of 1 means the hub links to every other member, including the other
				// hub, and that choice sets the radius and the bottom position below.
				lngDiff = lngGroupCount - lngCount;
				
				if (lngDiff > 2)
					return false;
				
				if (lngDiff == 1)
					blnDirectLinkP = true;
			}
		}
		
		if (objLeftNode == null || objRightNode == null)
			return false;
		
		lstInnerNodes = new CList();
		lstNodes = (CList)objCentreGroup.getNodes().clone();
		while (!lstNodes.isEmpty())
		{
			objNode = (CGNode)lstNodes.pop();
			if (objNode != objLeftNode && objNode != objRightNode)
			{
				if (objNode.getArtic() != null)
				{
					if (objTopNode == null)
					{
						objTopNode = objNode;
					}
					else
					{
						if (objBottomNode == null)
						{
							objBottomNode = objNode;
						}
						else
						{
							lstInnerNodes.removeAllElements();
							return false;
						}
					}
				}
				else
				{
					lstInnerNodes.push(objNode);
				}
			}
		}
		
		// Without artic nodes for top or bottom, those places are filled from the inner-node list,
		// which is reversed in between so the two picks come from opposite ends.
		if (objBottomNode == null)
			objBottomNode = (CGNode)lstInnerNodes.pop();
		lstInnerNodes.reverse();
		if (objTopNode == null)
			objTopNode = (CGNode)lstInnerNodes.pop();
		
		blnEvenCountP = lngGroupCount % 2 == 0;
		
		//lay out nodes on diamond
		if (blnDirectLinkP)
		{
			if (blnEvenCountP)
			{
				lngRadius = lngGroupCount - 2;
			}
			else
			{
				lngRadius = lngGroupCount - 1;
			}
		}
		else
		{
			lngRadius = lngGroupCount - 3;
		} 
		if (lngRadius < 2)
			lngRadius = 2;
		lngRadius *= mMinSepPxls / 2;
		
		objLeftSeg = MakeQuarterSegment(objLeftNode, objCentreGroup, lngRadius, 3 * Math.PI / 2);
		objTopSeg = MakeQuarterSegment(objTopNode, objCentreGroup, lngRadius, 0);
		objRightSeg = MakeQuarterSegment(objRightNode, objCentreGroup, lngRadius, Math.PI / 2);
		objBottomSeg = MakeQuarterSegment(objBottomNode, objCentreGroup, lngRadius, Math.PI);
		ConnectQuarterSegment(objLeftSeg, objTopSeg, objRightSeg, objBottomSeg);
		ConnectQuarterSegment(objTopSeg, objRightSeg, objBottomSeg, objLeftSeg);
		ConnectQuarterSegment(objRightSeg, objBottomSeg, objLeftSeg, objTopSeg);
		ConnectQuarterSegment(objBottomSeg, objLeftSeg, objTopSeg, objRightSeg);
		
		PositionNode(objLeftNode, -lngRadius, 0, objlngMinX, objlngMinY, objlngMaxX, objlngMaxY);
		PositionNode(objTopNode, 0, lngRadius, objlngMinX, objlngMinY, objlngMaxX, objlngMaxY);
		PositionNode(objRightNode, lngRadius, 0, objlngMinX, objlngMinY, objlngMaxX, objlngMaxY);
		// With an odd count and directly linked hubs, the bottom node is raised by one separation.
		PositionNode(objBottomNode, 0, blnEvenCountP || !blnDirectLinkP ? -lngRadius : mMinSepPxls - lngRadius, objlngMinX, objlngMinY, objlngMaxX, objlngMaxY);
		
		// About half the inner nodes run downward from one separation below the top; in the 7-node
		// example, 2 nodes go at y = 100 and 0, and the rest start at -100, which spaces the
		// column evenly down to the bottom at -200.
		lngGroupCount = (lngGroupCount - 3)/2;
		lngY = lngRadius - mMinSepPxls;
		while (lngGroupCount > 0)
		{
			objNode = (CGNode)lstInnerNodes.pop();
			PositionNode(objNode, 0, lngY, objlngMinX, objlngMinY, objlngMaxX, objlngMaxY);
			lngY -= mMinSepPxls;
			lngGroupCount--;
		}
		
		// In the even case without a direct link, the second run starts half a separation below
		// the centre.
		if (blnDirectLinkP || !blnEvenCountP)
			lngY = -mMinSepPxls;
		else
			lngY = -(mMinSepPxls / 2);
			
		while (!lstInnerNodes.isEmpty())
		{
			objNode = (CGNode)lstInnerNodes.pop();
			PositionNode(objNode, 0, lngY, objlngMinX, objlngMinY, objlngMaxX, objlngMaxY);
			lngY -= mMinSepPxls;
		}
		
		//find and position nodes on segments or replacements of same
		objSegment =FindNextSegment();
		while(objSegment != null)
		{
			if (objSegment.isProcessed())
				ReplaceSegment(objSegment);
			else
				LayoutSegment(objSegment, objlngMinX, objlngMinY, objlngMaxX, objlngMaxY);
			objSegment = FindNextSegment();
		}
		
		return true;
	}
	
	/**
	 * Tries the diamond first; otherwise every node of the centre group goes on one ring, and its
	 * artic nodes seed the segments that grow the rest of the block outward.
	 */
	private void LayoutCentralGroup(CGroup objCentreGroup,
			intObj objlngMinX, intObj objlngMinY, intObj objlngMaxX,
			intObj objlngMaxY)
	{
		int lngMinRad;
		int lngRadius;
		int lngX;
		int lngY;
		double dblA;
		double dblDA;
		int lngNodeCount;
		CGNode objNode;
		CGSegment objSegment;
		CGSegment objFirstSeg;
		CGSegment objPrevSeg;
		CList lstNodes;
		
		if (LayoutCentralDiamond(objCentreGroup, objlngMinX, objlngMinY, objlngMaxX, objlngMaxY))
			return;
		
		lngNodeCount = objCentreGroup.getNodes().size();
		
		//arc radius for this node set
		lngMinRad = (int)(lngNodeCount * mMinSepPxls / TWO_PI);
		lngRadius = (lngMinRad / mIncSepPxls) * mIncSepPxls;
		if (lngRadius < lngMinRad)
			lngRadius += mIncSepPxls;
		while (lngRadius < mMinSepPxls / 2)
			lngRadius += mIncSepPxls;
		dblDA = TWO_PI / lngNodeCount;
		
		dblA = 0;
		objFirstSeg = null;
		objSegment = null;
		objPrevSeg = null;
		
		lstNodes = (CList)objCentreGroup.getNodes().clone();
		while(!lstNodes.isEmpty())
		{
			objNode = (CGNode)lstNodes.pop();
			lngX = (int)(lngRadius * Math.sin(dblA)); 
			lngY = (int)(lngRadius * Math.cos(dblA));
			PositionNode(objNode, lngX, lngY, objlngMinX, objlngMinY, objlngMaxX, objlngMaxY);
			//set up segment linking
			if (objNode.getArtic() != null)
			{
				objSegment = MakeSegment();
				if (objFirstSeg == null)
					objFirstSeg = objSegment;
				objSegment.setArtic(objNode.getArtic());
				objSegment.setInnerGroup(objCentreGroup);
				objSegment.setRadius(lngRadius);
				objSegment.setAngle(dblA);
				StoreSegment(objSegment);
				if (objPrevSeg != null)
				{
					objSegment.setMinAngle(AngleDifference(objPrevSeg.getAngle() , dblA) / 2);
					objPrevSeg.setMaxAngle(objSegment.getMinAngle());
					objPrevSeg.setNextSegment(objSegment);
					objSegment.setPreviousSegment(objPrevSeg);
				}
				objPrevSeg = objSegment;
			}
			dblA = AngleAdd(dblA , dblDA);
		}
		// Closes the chain into a ring. A lone segment gets π on both sides, and otherwise the
		// wrap-around gap from the last segment to the first is split evenly.
		if (objFirstSeg != null)
		{
			if (objPrevSeg == objFirstSeg)
			{
				//single segment on centre circumference
				objPrevSeg.setMaxAngle(Math.PI);
				objPrevSeg.setMinAngle(Math.PI);
			}
			else
			{
				//more than one segment on centre circumference
				objFirstSeg.setMinAngle(AngleDifference(objPrevSeg.getAngle() , objFirstSeg.getAngle()) / 2);
				objPrevSeg.setMaxAngle(objFirstSeg.getMinAngle());
			}
			objPrevSeg.setNextSegment(objFirstSeg);
			objFirstSeg.setPreviousSegment(objPrevSeg);
		}
		
		//find and position nodes on segments or replacements of same
		objSegment = FindNextSegment();
		while(objSegment != null)
		{
			if (objSegment.isProcessed())
				ReplaceSegment(objSegment);
			else
				LayoutSegment(objSegment, objlngMinX, objlngMinY, objlngMaxX, objlngMaxY);
			objSegment = FindNextSegment();
		}
	}
	
	/**
	 * Lays the block out around the origin and records its extent for LayoutBlocks. A one-node
	 * block is put at the origin directly, so its bounds keep the holders' initial values.
	 */
	private void LayoutBlock(CGBlock objBlock)
	{
		CGroup objCentreGroup;
		CGNode objNode;
		intObj objlngMinX = new intObj();
		intObj objlngMinY = new intObj();
		intObj objlngMaxX = new intObj();
		intObj objlngMaxY = new intObj();
		
		objCentreGroup = objBlock.getGroup();
		
		if (objCentreGroup.getNodes().size() == 1)
		{
			objNode = (CGNode) objCentreGroup.getNodes().peek();
			objNode.setX(0);
			objNode.setY(0);
		}
		else
		{
			if (objCentreGroup.getNodes().size() == 2 && objCentreGroup.getArtics().size() == 1)
			{
				LayoutCentralEntity(objCentreGroup, objlngMinX, objlngMinY, objlngMaxX, objlngMaxY);
			}
			else
			{
			LayoutCentralGroup(objCentreGroup, objlngMinX, objlngMinY, objlngMaxX, objlngMaxY);
			}
		}
		
		//record bounds
		objBlock.setMinX(objlngMinX.getValue());
		objBlock.setMaxX(objlngMaxX.getValue());
		objBlock.setMinY(objlngMinY.getValue());
		objBlock.setMaxY(objlngMaxY.getValue());
	}
	
	/**
	 * Inserts before the first block with a smaller count, so a block with an equal count goes
	 * after those already present.
	 */
	private void InsertBlock(CGBlock objBlock, CList lstExistingBlocks)
	//place block in list sorted by descending size in Ent's
	{
		CGBlock objListBlock;
		
		int lngCount = objBlock.getNodeCount();
		int i;
		
		for (i=0; i<lstExistingBlocks.size(); i++)
		{
			objListBlock = (CGBlock)lstExistingBlocks.elementAt(i);
			if (objListBlock.getNodeCount() < lngCount)
			{
				lstExistingBlocks.insertElementAt(objBlock, i);
				return;
			}
		}
		
		lstExistingBlocks.addElement(objBlock);
	}
	
	/**
	 * Every node not yet tagged by an earlier FindBlock call starts a new block, so each connected
	 * part of the unfixed graph yields one block.
	 */
	private void MakeBlockList()
	//split chart into indep. networks
	{
		
		CGNode objNode;
		CGBlock objBlock;
		CList lstNodes;
		
		mBlocks = new CList();
		
		lstNodes = (CList)mNodes.clone();
		while (!lstNodes.isEmpty())
		{
			objNode = (CGNode)lstNodes.pop();
			if (!objNode.isDFSTag())
			{
				objBlock = FindBlock(objNode);
				FindCentralGroup(objBlock);
				InsertBlock(objBlock, mBlocks);
			}
		}
	}
	
	/**
	 * Each block is moved so its minimum corner lands at the current start point. The next block
	 * starts one block width plus one separation to the right, and the first starts half a
	 * separation in from the left.
	 */
	private void LayoutBlocks()
	//place all the blocks on the chart
	{
		int gMinX = mViewPort ? mViewMinX : 0;       //graph minimum
		int gMaxX = gMinX;                           //graph maximum
		int startX = gMinX + mMinSepPxls / 2;        //start point for boxing
		int gMinY = mViewPort ? mViewMinY : 0;       //graph minimum
		int gMaxY = gMinY;                           //graph maximum
		int startY = gMinY;                          //start point for boxing
		CGBlock objBlock;
		int lngMinX;
		int lngMaxX;
		int lngMinY;
		int lngMaxY;
		CList lstBlocks;
		int lngShiftX;
		int lngShiftY;
		
		lstBlocks = (CList)mBlocks.clone();
		while (!lstBlocks.isEmpty())
		{
			objBlock = (CGBlock)lstBlocks.pop();
			LayoutBlock(objBlock);
			lngMinX = objBlock.getMinX();
			lngMaxX = objBlock.getMaxX();
			lngMinY = objBlock.getMinY();
			lngMaxY = objBlock.getMaxY();

			//place its LayoutBLOCK
			//whether on side by side basis or in grid pattern
			TranslateBlock(objBlock, startX - lngMinX, startY - lngMinY);
			startX += ((lngMaxX - lngMinX) + mMinSepPxls);
			if (startX > gMaxX)
				gMaxX = startX;
			// gMaxY tracks the lowest edge reached so far, so a wrapped row starts one separation
			// below the tallest block placed.
			if (startY + (lngMaxY - lngMinY) > gMaxY)
				gMaxY = startY + (lngMaxY - lngMinY);
			// Rows wrap only with packing on and only once the start point has passed the
			// viewport's right edge; without packing, all blocks stay in one row.
			if (mViewPort && mPacking && startX > mViewMaxX)
			{
				startX = gMinX + mMinSepPxls / 2;
				startY = gMaxY + mMinSepPxls;
			}
		}

		if (mViewPort)
		{
			// Centres the whole arrangement: with a view 1000 wide and a layout 600 wide,
			// everything shifts 200 right. A layout larger than the view gets no shift, so the
			// overflow extends right and down from the view origin.
			lngShiftX = (mViewMaxX - mViewMinX - (gMaxX - gMinX)) / 2; // to centre horizontally
			if (lngShiftX < 0)
				lngShiftX = 0;
			lngShiftY = (mViewMaxY - mViewMinY - (gMaxY - gMinY)) / 2; // to centre vertically
			if (lngShiftY < 0)
				lngShiftY = 0;
		
			lstBlocks = (CList)mBlocks.clone();
			while (!lstBlocks.isEmpty())
			{
				objBlock = (CGBlock)lstBlocks.pop();
				TranslateBlock(objBlock, lngShiftX, lngShiftY);
			}
		}
	}
	
	/**
	 * Sorts the group's nodes and then, depth-first, every group beyond its artics. Each artic's
	 * own group list is sorted after the groups below it are done, and the artic the walk came
	 * through is skipped.
	 */
	private void OrderGroup(CGroup objGroup, CGArtic objPrevArtic, CGSortHelper objSortHelper)
	{
		CGArtic objArtic;
		CGroup objNextGroup;
		CList lstArtics;
		CList lstNextGroups;
		
		objSortHelper.SortNodeList(objGroup.getNodes());
		
		lstArtics = ((CList)objGroup.getArtics().clone());
		while(!lstArtics.isEmpty())
		{
			objArtic = (CGArtic)lstArtics.pop();
			if (objArtic != objPrevArtic)
			{
				lstNextGroups = (CList)objArtic.getGroups().clone();
				while(!lstNextGroups.isEmpty())
				{
					objNextGroup = (CGroup)lstNextGroups.pop();
					if (objNextGroup != objGroup)
						OrderGroup(objNextGroup, objArtic, objSortHelper);
				}
				objSortHelper.SortGroupList(objArtic.getGroups(), objArtic);
			}
		}
	}
	
	private void OrderBlock(CGBlock objBlock, CGSortHelper objSortHelper)
	{
		CGroup objCentreGroup;
		
		objCentreGroup = objBlock.getGroup();
		OrderGroup(objCentreGroup, null, objSortHelper);
	}
	
	private void OrderBlocks()
	//ORDER subsidiary nodes & groups from centrenode
	{
		CGBlock objBlock;
		
		// Runs only when ordering was enabled, and works outward from each block's central group
		// set by FindCentralGroup.
		if (mOrdering)
		{
			CGSortHelper objSortHelper = new CGSortHelper();
			
			//do ordering of nodes, artics & groups
			CList lstBlocks = (CList)mBlocks.clone();
			while (!lstBlocks.isEmpty())
			{
				objBlock = (CGBlock)lstBlocks.pop();
				OrderBlock(objBlock, objSortHelper);
			}
			objSortHelper = null;
		}
	}
	
	/**
	 * Fixed ends are left out of the layout, so a link touching one is dropped because MakeLink
	 * finds no node for it. A link ID already present in objLinkMap is skipped, so a repeated link
	 * is added once.
	 */
	private void MakeNodeAndLinkLists(i2NL_NetworkLayout objNLChart)
	{
		CGNode objNode;
		CGLink objLink;
		i2NL_End objNLEnd;
		i2NL_Link objNLLink;
		Enumeration eEnds;
		Enumeration eLinks;
		CGSortHelper objSortHelper;
		
		Hashtable objEndMap = new Hashtable();
		Hashtable objLinkMap = new Hashtable();
		
		//make CGNodes
		mNodes = new CList();
		eEnds = objNLChart.getEnds();
		while (eEnds.hasMoreElements())
		{
			objNLEnd = (i2NL_End)eEnds.nextElement();
			if (!objNLEnd.getFixed()) //only layout if not fixed
			{
				objNode = MakeNode(objNLEnd, objEndMap);
				mNodes.push(objNode);
			}
		}
		//make CGLinks
		mLinks = new CList();
		eLinks = objNLChart.getLinks();
		while (eLinks.hasMoreElements())
		{
			objNLLink = (i2NL_Link)eLinks.nextElement();
			if (!LinkProcessed(objNLLink, objLinkMap))
			{
				objLink = MakeLink(objNLLink, objEndMap, objLinkMap);
				if (objLink != null)
					mLinks.push(objLink);
			}
		}
		
		objEndMap = null;
		objLinkMap = null;
		
		// The central node is looked up only after mNodes is filled, and the nodes and links are
		// sorted last, once the lists are complete.
		mCentralNode = SetCentralNode();
		
		SetViewport(objNLChart);
		
		objSortHelper = new CGSortHelper();
		objSortHelper.SortNodesAndLinks(mNodes, mLinks);
		
		objSortHelper = null;
	}
	
	private CGNode MakeNode(i2NL_End objNLEnd, Hashtable objEndMap)
	{
		String strKey;
		Point ptPos;
		String strSortKey1;
		String strSortKey2;
		
		CGNode objNode;
		
		strKey = objNLEnd.getID();
		ptPos = objNLEnd.getPosition();
		strSortKey1 = objNLEnd.getSortKey1();
		strSortKey2 = objNLEnd.getSortKey2();
		
		objNode = new CGNode(ptPos.x, ptPos.y, strSortKey1, strSortKey2, objNLEnd);
		
		// Keyed by end ID for MakeLink's lookups; a repeated ID replaces the earlier map entry,
		// although both nodes stay in mNodes.
		objEndMap.put(strKey, objNode);
		
		return objNode;
	}
	
	private boolean LinkProcessed(i2NL_Link objNLLink, Hashtable objLinkMap)
	{
		return objLinkMap.containsKey(objNLLink.getID());
	}
	
	private CGLink MakeLink(i2NL_Link objNLLink, Hashtable objNodeMap,
			Hashtable objLinkMap)
	{
		CGNode objNode1;
		CGNode objNode2;
		CGLink objLink;
		
		objNode1 = (CGNode)objNodeMap.get(objNLLink.getEnd1().getID());
		objNode2 = (CGNode)objNodeMap.get(objNLLink.getEnd2().getID());
		// Returns null when either end is fixed or unknown, so such links are neither recorded in
		// the map nor laid out.
		if (objNode1 != null && objNode2 != null)
		{
			objLink = new CGLink(objNode1, objNode2);
			objLinkMap.put(objNLLink.getID(), objLink);
			return objLink;
		}
		else
			return null;
	}
	
	private CGNode SetCentralNode()
	//set node with given identity as $Centralnode
	{
		CGNode objNode;
		i2NL_End objNLEnd;
		CList lstNodes;
		
		// An empty identity turns the option off; otherwise the first node whose end ID matches is
		// returned.
		if (mCentralEntity && !"".equals(mCentralEntityIdentity))
		{
			lstNodes = (CList)mNodes.clone();
			while(!lstNodes.isEmpty())
			{
				objNode = (CGNode)lstNodes.pop();
				objNLEnd = objNode.getChartEnd();
				if (objNLEnd.getID().equals(mCentralEntityIdentity))
					return objNode;
			}
		}
		return null;
	}
	
	private void SetViewport(i2NL_NetworkLayout objNLChart)
	//store the chart's viewport bounds
	{
		Rectangle rViewport = objNLChart.getViewport();
		mViewPort = true;
		mViewMinX = rViewport.x;
		mViewMinY = rViewport.y;
		// Converts the rectangle's origin and size into min/max bounds, so a view at (10, 20) of
		// size 800 × 600 spans x 10..810 and y 20..620.
		mViewMaxX = mViewMinX + rViewport.width;
		mViewMaxY = mViewMinY + rViewport.height;
	}

	private void InterpolateNodePos(CGNode objNode, int lngProgress)
	//reposition node relative to original and final positions with
	//proportion pc% final to (100-pc)% original
	{
		int lngX;
		int lngY;
		double dblAlpha;
		double dblBeta;
		
		// Example: progress 25, original x 0 and computed x 400 give 0.25 × 400 + 0.75 × 0 = 100;
		// the int cast truncates toward zero.
		dblAlpha = (double)lngProgress/100;
		dblBeta = (double)(100-lngProgress)/100;
		
		lngX = (int)(dblAlpha * objNode.getX() + dblBeta * objNode.getX0());
		lngY = (int)(dblAlpha * objNode.getY() + dblBeta * objNode.getY0());
		objNode.getChartEnd().setPosition(new Point(lngX, lngY));
	}
	
}
