package com.melvevo.layout;

import java.util.Hashtable;

/**
 * Holds positional information and animation properties for a single vertex
 * in the spring based drawing algorithm. 
 *
 */
class LayoutNode2
{
  // Style drawing properties.
  private String name;
  /**
   * Keyed and valued by the Spring itself. Spring keeps Object identity, so adding one instance
   * twice leaves a single entry.
   */
  private Hashtable springs;
  private boolean fixed;
  private int layer;
  private int mark;
  private String label;
  private String group;

  // Used for displaying a position.
  private final double[] position = new double[2];
  private final double[] extent = new double[2];

  // Used to animate a graph layout.
  private final double[] gradient = new double[2];
  private final double[] velocity = new double[2];
  private final double[] force = new double[2];
  private final double[] origin = new double[2];

  // Tracks animation progress.
  private double stepSize;
  private double minStep;
  private double maxStep;

  // Cosine of the angle threshold used to compare directions.
  private static final double ANGLE_THRESHOLD =
      Math.cos( 0.39269908175 );

  // Utility methods for all drawing math.
  private final VectorMath math = new VectorMath();

  /**
   * Constructs a vertex for a force based layout algorithm.
   *
   *
   * @param nameD String vertex identifier.
   * @param x int x-coordinate origin.
   * @param y int y-coordinate origin.
   * @param widthD int vertex width in pixels.
   * @param heightD int vertex height in pixels.
   * @param fixedD boolean if drawing is locked or not.
   * @param drawName String transformed display name.
   * @param group String grouping of this vertex.
   */
  protected LayoutNode2(final String nameD,
                       final int x,
                       final int y,
                       final int widthD,
                       final int heightD,
                       final boolean fixedD,
                       final String drawName,
                       final String group )
  {
    this.name = nameD;
    springs = new Hashtable();

    // The origin is never written after construction; only position moves during a layout.
    origin[0] = x;
    origin[1] = y;

    // Shallow copy, notice it is the safe component-wise variety!
    position[0] = origin[0];
    position[1] = origin[1];

    extent[0] = widthD;
    extent[1] = heightD;

    fixed = fixedD;
    label = drawName;
    this.group = group;
    mark = 0;
    // -1 means no layer has been assigned yet, and a mark of 0 means the vertex is in no set.
    layer = -1;
  }

  /**
   * returns the vertex identifier string.
   *
   * @return String, the graph model view name of this node.
   */
  protected String getName()
  {
    return name;
  }

  /**
   * returns the number of edges.
   *
   * @return int, the number of springs from this vertex.
   */
  protected int getSpringCount()
  {
    return springs.size();
  }

  /**
   * Retrieves the list of springs that are attached to this vertex.
   *
   * @return Hashtable, of the links in no particular order.
   */
  protected Hashtable getSprings()
  {
    // This is the live table, so changes made through it change this vertex's springs.
    return springs;
  }

  /**
   * Gets the boolean flag for interactive drawing mode.
   *
   * @return boolean, true if geometric transformations are prohibited.
   */
  protected boolean isFixed()
  {
    return fixed;
  }

  /**
   * Retrieves transformed string for display.
   *
   * @return the modified name string for display purposes.
   */
  protected String getLabel()
  {
    return label;
  }

  /**
   * Retrieves node grouping string.
   *
   * @return the grouping string for this node.
   */
  protected String getGroup()
  {
    return group;
  }

  /**
   * Gets leveled drawing layer in the digraph.
   *
   * @return int, the layer for this node, may be -1 if unassigned.
   */
  protected int getLayer()
  {
    return layer;
  }

  /**
   * Sets the layer that represents the position in the digraph.
   *
   *
   * @param layerD level in the leveled digraph.
   */
  protected void setLayer(final int layerD)
  {
    layer = layerD;
  }

  /**
   * Retrieves the set mark of this node.
   *
   * @return int, the marked set identifier which is non-zero only when used.
   */
  protected int getMark()
  {
    return mark;
  }

  /**
   * Marks membership in a set as used by the layout subsystem..
   *
   *
   * @param markD int, the set handle identifier.
   */
  protected void setMark(final int markD)
  {
    mark = markD;
  }

  /**
   * Retrieves current step size.
   *
   * @return double, step length used to control animation.
   */
  protected double getStepSize()
  {
    return stepSize;
  }

  /**
   * Retrieves an origin coordinate.
   *
   *
   * @param d int, the dimension index, 0 or 1.
   *
   * @return double, the origin coordinate in that dimension.
   */
  protected double getOrigin( final int d )
  {
    // d must be 0 or 1, or the array access throws ArrayIndexOutOfBoundsException. The same holds
    // for every per-dimension accessor below.
    return origin[d];
  }

  protected double getPosition( final int d )
  {
    return position[d];
  }

  protected void setPosition( final int d,
                              final double value )
  {
    position[d] = value;
  }

  protected double getExtent( final int d )
  {
    return extent[d];
  }

  protected double getVelocity( final int d )
  {
    return velocity[d];
  }

  protected void setVelocity( final int d,
                              final double value )
  {
    velocity[d] = value;
  }

  protected double getForce( final int d )
  {
    return force[d];
  }

  protected void setForce( final int d,
                           final double value )
  {
    force[d] = value;
  }

  /**
   * Clears and releases the spring table.
   */
  protected void dispose()
  {
    // After this, getSpringCount and addSpring throw NullPointerException and getSprings returns
    // null, so dispose must be the last call on a vertex.
    springs.clear();
    springs = null;
  }

  protected void addSpring( final Spring spring )
  {
    springs.put( spring, spring );
  }

  protected void movePosition( final double dx,
                               final double dy )
  {
    position[0] += dx;
    position[1] += dy;
  }

  /**
   * Prepares an iteration: nudges a free vertex in a random direction,
   * sets the step bounds and clears the gradient, velocity and force.
   *
   *
   * @param minStepSize lower bound of the step size.
   * @param maxStepSize upper bound of the step size.
   * @param stepScale initial step size of a free vertex.
   */
  protected void beginStep( final double minStepSize,
                            final double maxStepSize,
                            final double stepScale )
  {
    final double[] vector = new double[2];

    if ( !fixed )
    {
      // Each vertex has its own VectorMath, whose generator starts from the same seed. Vertices
      // nudged the same number of times therefore move the same unit step in the same direction.
      math.randomDirection( vector );
      for ( int d = 0; d < 2; d++ )
      {
        position[d] += vector[d];
      }
      // A fixed vertex is not nudged and keeps a zero step.
      stepSize = stepScale;
    }
    else
    {
      stepSize = 0;
    }

    minStep = minStepSize;
    maxStep = maxStepSize;

    // Zero out for each iteration.
    for ( int d = 0; d < 2; d++ )
    {
      gradient[d] = 0;
      velocity[d] = 0;
      force[d] = 0;
    }
  }

  /**
   * Adapts the step size from the angle between the new and the previous
   * direction, then moves the vertex along the new direction.
   *
   *
   * @param maxStepSize upper bound of the step size.
   */
  protected void endStep( final double maxStepSize )
  {
    final double[] direction = new double[2];
    double distance;
    double length;
    double cosine;

    // Only the upper bound is refreshed here; the lower bound stays as beginStep set it.
    maxStep = maxStepSize;

    if ( fixed )
    {
      // A fixed vertex is never moved. Its velocity and remembered direction are cleared, but its
      // force is left as it is.
      stepSize = 0;
      for ( int d = 0; d < 2; d++ )
      {
        velocity[d] = 0;
        gradient[d] = 0;
      }
    }
    else
    {
      // normalize adds 1e-16 to the length. A zero velocity therefore gives a zero direction and a
      // length of 1e-16, which takes the first branch below.
      length = math.normalize( velocity, direction );
      // gradient holds the direction copied at the end of the previous call. Right after beginStep
      // it is zero, so the cosine is 0 and the 0.9 branch applies unless the velocity is tiny.
      cosine = math.dot( gradient, direction );

      if ( length < 1.0e-10 )
      {
        // The position has barely moved: shrink the step, bounded below.
        stepSize *= 0.5;
        if ( stepSize < minStep ) stepSize = minStep;
      }
      else if ( cosine > ANGLE_THRESHOLD )
      {
        // Same direction as last time: grow by 20%, e.g. 10 becomes 12, capped at maxStep.
        stepSize *= 1.2;
        if ( stepSize > maxStep ) stepSize = maxStep;
      }
      else if ( cosine < -ANGLE_THRESHOLD )
      {
        stepSize *= 0.5;
        if ( stepSize < minStep ) stepSize = minStep;
      }
      else
      {
        // A turn between the two thresholds shrinks the step by 10%, e.g. 10 becomes 9.
        stepSize *= 0.9;
        if ( stepSize < minStep ) stepSize = minStep;
      }

      // Solve difference equation one time step.
      distance = stepSize;
      // The vertex moves exactly stepSize along the unit direction, whatever the velocity's
      // magnitude.
      math.addScaled( position, distance, direction );
      // Remembered for the next call's cosine test.
      math.copy( direction, gradient );
    }
  }
}
