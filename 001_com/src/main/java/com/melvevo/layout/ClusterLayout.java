package com.melvevo.layout;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Handles arranging vertices into distinct regions for visualization.
 *
 */
class ClusterLayout
{
  // Most recently defined layout properties.
  private ArrayList nodes;
  private double spacing;
  private boolean splitComponents;
  private boolean centered;
  private double scale;
  private double depth;

  /**
   * Construct defaults for layout generation.
   */
  protected ClusterLayout()
  {
    // depth is not set here and stays 0 until setDepth is called.
    nodes = new ArrayList();
    // Gap added between neighbouring clusters in packClusters.
    spacing = 2.54;
    splitComponents = true;
    centered = false;
    scale = 1.1;
  }

  /**
   * Sets the spacing handed to each circular layout.
   *
   * @param depthD int spacing value.
   */
  protected void setDepth(final int depthD)
  {
    depth = depthD;
  }

  /**
   * Assigns a component mode for layout.
   *
   * @param splitComponentsD boolean if true each component is drawn separately
   * else as a whole.
   */
  protected void setSplitComponents(final boolean splitComponentsD)
  {
    splitComponents = splitComponentsD;
  }

  /**
   * Sets the alternate flag handed to each circular layout.
   *
   * @param centeredD boolean alternate flag.
   */
  protected void setCentered(final boolean centeredD)
  {
    centered = centeredD;
  }

  /**
   * Create a layout model from the given graph abstraction.
   *
   * @param modelD LayoutGraph2 graph modelView.
   */
  protected void load(final LayoutGraph2 modelD)
  {
    Placement placement;
    Placement first,second;
    Hashtable byName;
    GraphElement element;

    // Blank out model.
    nodes.clear();
    byName = new Hashtable();

    // Adds from Graph Views into Pseudo nodes.
    Enumeration enumeration = modelD.getNodes();
    while(enumeration.hasMoreElements())
    {
      LayoutNode3 node = (LayoutNode3)enumeration.nextElement();
      // Fixed nodes get no Placement, so they take no part in clustering, packing or scaling.
      if(!node.isFixed())
      {
        placement = new Placement(node);
        nodes.add(placement);
        // A later node with the same name replaces the earlier one here, so edges attach to the
        // later one.
        byName.put(node.getName(),placement);
      }
    }

    // For each graph element, add a pseudo edge for layout topology.
    enumeration = modelD.getEdges();
    while(enumeration.hasMoreElements())
    {
      // Find the invisible components for a connection.
      element = (GraphElement)enumeration.nextElement();
      first = (Placement)byName.get(
          element.getFirstShape().getName());
      second = (Placement)byName.get(
          element.getSecondShape().getName());

      // Since no Placement is created for fixed nodes,
      // the lookup can return null entries -- filter those out..
      if((first!=null)&&(second!=null))
      {
        // Create an invisible edge to attach pairs.
        EndpointPair pair = new EndpointPair(first,second);
        // A self-loop adds the same pair twice to one member list.
        first.getMembers().add(pair);
        second.getMembers().add(pair);
      }
    }
  }

  /**
   * Builds, arranges and places each circular layout, then packs them.
   */
  protected void layoutAll()
  {
    List components;

    components = buildClusters();

    Iterator iterator = components.iterator();
    while(iterator.hasNext())
    {
        CircularLayout cluster = (CircularLayout)iterator.next();

        // arrange and placeAll must run before packing, which reads each cluster's layout bounds.
        cluster.arrange();
        cluster.placeAll();
    }

    packClusters(components);
  }

  /**
   * Sorts components for position order based on the importance (size).
   *
   * @return ArrayList circular layouts in order of importance.
   */
  protected List buildClusters()
  {
    List components;

    // Sorting nodes and their member lists first fixes the root and neighbour order of every
    // search.
    sortNodes();

    components = new ArrayList();

    if(splitComponents)
    {
      // Weakly connected filter. Flag used for membership.
      Iterator iterator = nodes.iterator();
      while(iterator.hasNext())
      {
        Placement pn = (Placement)iterator.next();
        // Flags left from an earlier run would otherwise hide nodes from the search.
        pn.setSelected(false);
      }

      iterator = nodes.iterator();
      while(iterator.hasNext())
      {
        Placement pn = (Placement)iterator.next();
        // Each node not reached by an earlier search roots a new weakly connected component.
        if(!pn.isSelected())
          components.add(buildCluster(pn));
      }
    }
    else
    {
      // The node list itself is handed over as a single cluster.
      components.add(makeCluster(nodes));
    }

    Collections.sort(components,new ClusterComparator());

    return components;
  }

  /**
   * Sorts the nodes and the members of each node before building rings.
   */
  private void sortNodes()
  {
    // Order the entire collection.
    Collections.sort(nodes,new NodeComparator());

    Iterator iterator = nodes.iterator();
    while(iterator.hasNext())
    {
      Placement pn = (Placement)iterator.next();
      Collections.sort(pn.getMembers(),new RowComparator(pn));
    }
  }

  /**
   * Create a pseudo node/edge rooted instance for laying out.
   *
   * @param rootD Placement pseudo node where the search starts.
   * @return CircularLayout initialized but not layed out.
   */
  private CircularLayout buildCluster(final Placement rootD)
  {
    ArrayList members;
    EndpointPair pair;
    Placement placement;
    Stack stack;

    stack = new Stack();

    // Members reached from the root.
    members = new ArrayList();

    // DFS on undirected graph.
    stack.push(rootD);
    while(!stack.isEmpty())
    {
      placement = (Placement)stack.pop();
      // A node can be pushed more than once before it is popped; this check skips the repeats.
      if(!placement.isSelected())
      {
        placement.setSelected(true);
        members.add(placement);

        Iterator iterator = placement.getMembers().iterator();
        while(iterator.hasNext())
        {
          pair = (EndpointPair)iterator.next();
          Placement neighbor = pair.other(placement);
          if(!neighbor.isSelected())
            stack.push(neighbor);
        }
      }
    }

    // With the visit order reversed, the root ends up last.
    Collections.reverse(members);

    return makeCluster(members);
  }

  /**
   * Construct and set properties for the radial layout member.
   *
   * @param membersD List of the members.
   * @return CircularLayout an instance ready for binpacking.
   */
  private CircularLayout makeCluster(final List membersD)
  {
    CircularLayout circle = new CircularLayout(membersD);
    circle.setAlternate(centered);
    circle.setSizeRatio(scale);
    circle.setSpacing(depth);

    return circle;
  }

  /**
   * Places each circle to the right of the previous one, all aligned
   * to the location of the first one.
   *
   * @param circleListD List to traverse in order.
   */
  protected void packClusters(final List circleListD)
  {
    Rectangle bounds;
    Iterator iterator;
    CircularLayout iteration;
    Point point = null;

    // Set the columns side by side with a gap.
    iterator = circleListD.iterator();
    while(iterator.hasNext())
    {
      iteration = (CircularLayout)iterator.next();
      bounds = iteration.getLayoutBounds();

      // The first cluster stays put and sets the row's start. Later clusters are shifted so their
      // top-left lands on point, all sharing the first cluster's y.
      if( point == null )
          point = bounds.getLocation();
      else
        iteration.shiftAll(point.x-bounds.x,point.y-bounds.y);

      // The compound assignment truncates to int: x 0, width 100 and spacing 2.54 give 102.
      point.x += ( bounds.width + spacing );
    }
  }

  /**
   * Applies the given scale to each placement.
   *
   * @param scaleD float mapped screen from floating coordinate.
   */
  protected void scaleNodes(final float scaleD)
  {
    Iterator iterator = nodes.iterator();
    while(iterator.hasNext())
    {
      Placement pn = (Placement)iterator.next();
      pn.applyPosition(scaleD);
    }
  }
}
