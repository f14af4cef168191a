package com.melvevo.layout;

import com.IXVADOR.viewer.EventLogger;
import com.IXVADOR.viewer.tasks.QueueLock;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

//============================================================================
/**
 * Provides layout animation for peacock force based algorithm.
 *
 */
public class AnimatedLayout implements Controller
{
  // Contains the hash table of nodes for simulation.
  private final Hashtable nodeViews = new Hashtable();
  private double animationSpeed=100;

  private LayoutGraph2 graph;
  /**
   * Null until refresh runs, so refresh must come before bindView or bindViewAnimated.
   */
  private LayoutGraph solver = null;
  private AnimationTask animation;
  private boolean animated=false;

  /**
   * Enables or disables the animated layout.
   *
   *
   * @param stateD boolean.
   */
  public void setEnabled( final boolean stateD )
  {
    animated = stateD;
  }

  /**
   * Sets the scale handed to the solver.
   *
   * @param scaleD double scale.
   */
  public void setScale( final double scaleD )
  {
    animationSpeed = scaleD;
  }

  /**
   * Retrieves the scale handed to the solver.
   *
   * @return double scale.
   */
  public double getScale()
  {
    return animationSpeed;
  }

  /**
   * Attaches the graph model.
   *
   * @param modelD LayoutGraph2.
   */
  public void attachModel( final LayoutGraph2 modelD )
  {
    graph = modelD;
  }

  /**
   * Initializes the pseudo-physical model for re-drawing the graph.
   */
  public void refresh()
  {
    LayoutNode3 node;
    Point origin;
    Rectangle bounds;
    Enumeration enumeration;

    // Clear the old simulation.
    nodeViews.clear();
    // A new solver for each refresh, so nodes and edges from an earlier run do not carry over.
    solver = new LayoutGraph();

    // Fill the solver model for the next run.

    bounds = graph.getBounds2();
    solver.setOrigin( 0, bounds.x );
    solver.setOrigin( 1, bounds.y );
    // The solver is given the far corner rather than the size, e.g. x 10 with width 200 gives 210.
    solver.setBounds( 0, bounds.width + bounds.x );
    solver.setBounds( 1, bounds.height + bounds.y );
    solver.setCentered( true );

    // From the graph, get a list of displayed nodes/vertices.
    enumeration = graph.getNodes();
    while ( enumeration.hasMoreElements() )
    {
      // Store view in lookup for animations.
      node = (LayoutNode3)enumeration.nextElement();
      // Keyed by name, so a later node with the same name replaces the earlier one in this lookup.
      nodeViews.put( node.getName(), node );

      // Convert node into mobile entity for simulation run.
      origin = node.getOrigin();
      bounds = node.getBounds();

      placeNode( node.getName(), origin.x, origin.y,
             bounds.width, bounds.height, node.isFixed(),
             node.getPrimaryKey(), node.getSecondaryKey() );

    }

    // Copy the currently displayed edges for fast topological reference.
    enumeration = graph.getEdges();
    while ( enumeration.hasMoreElements() )
    {
      GraphElement element =
          (GraphElement)enumeration.nextElement();
      // Edges are placed only after every node, and name their endpoints by node name.
      placeEdge( element.getFirstShape().getName(),
          element.getSecondShape().getName() );
    }
  }

  /**
   * Runs the layout and updates the view.
   *
   * @param offD task queue.
   * @param logD service.
   */
  public void bindView( final QueueLock offD,
                        final EventLogger logD )
  {
      bindViewAnimated(offD, logD, false);
  }

  /**
   * Runs the layout and updates the view, animated if enabled.
   *
   * @param selectionOnly boolean layout flag passed to the solver.
   * @param offD task queue.
   * @param logD service.
  */
  public void bindViewAnimated(final QueueLock offD,
                               final EventLogger logD,
                               final boolean selectionOnly )
  {
    // Run the layout algorithm.
    solver.setScale( animationSpeed );

    // Any running animation is stopped before the solver recomputes the positions its frames read.
    if(animation!=null)
        animation.stop();

    solver.layout( selectionOnly );

    // Update the view for the new layout.
    if ( animated )
    {
        // The layout has already run at this point; only starting the animation needs the Event
        // Dispatch Thread.
        if(EventQueue.isDispatchThread())
        {
            animation = new AnimationTask(this,offD,logD);

            animation.start();
        }
        else
            throw new IllegalStateException("Peacock2 Animate " +
                "must be on the Event Dispatch Thread.");
    }
    else
    {
      // Without animation the view jumps straight to frame 100, the last frame the animation also
      // reaches.
      applyFrame( 100 );
      graph.refresh();
      graph.setStatus("Peacock2");
    }
  }

  /**
   * Tells whether an animation is running.
   *
   * @return boolean, false when no animation was started.
   */
  public boolean isEnabled()
  {
      // Reports whether an animation is running, not the flag given to setEnabled.
      if(animation==null)
          return false;

      return animation.isRunning();
  }

  /**
   * Moves the display nodes as determined by the simulation.
   *
   * @param frameNumber int sequence number for frame animation.
   */
  protected void applyFrame( final int frameNumber )
  {
    LayoutNode3 node;
    Enumeration values;
    Enumeration names;
    Point point;

    // One Point is refilled for every node.
    point = new Point();
    values = nodeViews.elements();
    // keys() and elements() are walked in step, relying on both enumerating the unchanged table in
    // the same order. nodeViews must not change during the loop.
    names = nodeViews.keys();

    // Kinetic effects.
    while ( values.hasMoreElements() )
    {
      node = (LayoutNode3)values.nextElement();
      moveNode( (String)names.nextElement(), point, frameNumber );
      node.setPosition( point );
    }
  }

  protected LayoutGraph2 getGraph()
  {
      return graph;
  }

  //========================================================================
  private void placeNode(final String indexD,
                              final int x,
                              final int y,
                              final int widthD,
                              final int heightD,
                              final boolean fixedD,
                              final String drawName,
                              final String group )
  {
    solver.addVertex(indexD,x,y,widthD,heightD,fixedD,
                    drawName,group);
  }

  //========================================================================
  private  void placeEdge(final String firstD,
                            final String secondD)
  {
    // The magnitude is unity.
    solver.addEdge(firstD,secondD,1);
  }

  //========================================================================
  private void moveNode(final String indexD,
                         final Point point,
                         final int frameNumber)
  {
      solver.getPosition(indexD,point,frameNumber);
  }
};
