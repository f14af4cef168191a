/*
 * Draws link lines, arrowheads and curved connectors with Java2D and anti-aliasing on. Each method
 * casts the Graphics to Graphics2D, sets its own stroke and then puts the previous stroke back.
 * drawLine and drawOffsetLineConnector share createNewStroke for width scaling and dash patterns.
 */
package com.IXVADOR.viewer.vlx.ui;

import com.IXVADOR.viewer.vlx.CustomTypes;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

public class Line 
{
  private static final boolean RESPECT_HAIRLINE = true;
  
  protected void drawLine ( Graphics g, Point pt1, Point pt2, CustomTypes.LineStyle lineStyle, int lineWidth, float zoomLevel ) 
  {
    // The cast throws ClassCastException unless g is a Graphics2D.
    Graphics2D g2d = ( Graphics2D )g;
    Stroke previousStroke = g2d.getStroke();
    
    // Switch on Anti-Aliasing
    g2d.addRenderingHints ( new RenderingHints(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON) );

    // Change stroke drawing parameters
    g2d.setStroke( createNewStroke( lineStyle, lineWidth, zoomLevel) );
  
    // Draw line
    g2d.drawLine ( pt1.x, pt1.y, pt2.x, pt2.y );
    
    // Restoring the stroke keeps this width and dash pattern out of later drawing on the same
    // Graphics.
    g2d.setStroke( previousStroke );
  }

  /*
   *	Method to draw an arrow head
   */
  protected void drawArrow ( Graphics g, Point pt, double lineAngle, boolean isForwardArrow, int lineWidth, float zoomLevel ) 
  {
    final double ARROW_ANGLE = 0.4487989505128276;
    
    // Length uses the caller's width before zoom is applied, so width 2 gives 13 + 4 = 17 and
    // width -1 gives 11; zoom multiplies it below.
    int arrowLength = ( ( 10 + 3 ) + 2*lineWidth );  
  
    // A width of -1 means a one-pixel stroke at any zoom; other widths are scaled by zoom and kept
    // at least 1.
    if ( lineWidth == -1 )
    {
      lineWidth = 1;
    }else{
      lineWidth = Math.max ( 1, lineWidth );
      lineWidth = Math.max ( 1, Math.round ( lineWidth*zoomLevel ) );
    }   
    
    int directionFactor = 1;
    // Backward arrows negate the offsets, so the barbs open on the other side of the point.
    if  ( !isForwardArrow ) 
    {
      directionFactor = -1;
    }
    
    // The first barb starts arrowLength back from pt along the line angle plus ARROW_ANGLE, and
    // the second along the angle minus it, giving an open V with its tip at pt.
    double dy = arrowLength * Math.sin ( ARROW_ANGLE + lineAngle ) * zoomLevel * directionFactor;
    double dx = arrowLength * Math.cos ( ARROW_ANGLE + lineAngle ) * zoomLevel * directionFactor;

    GeneralPath shape = new GeneralPath();
    shape.moveTo ( pt.x - (int) dx, pt.y - (int) dy );
    shape.lineTo ( pt.x, pt.y );
    
    dy = arrowLength * Math.sin ( lineAngle - ARROW_ANGLE ) * zoomLevel * directionFactor;
    dx = arrowLength * Math.cos ( lineAngle - ARROW_ANGLE ) * zoomLevel * directionFactor;
    
    shape.lineTo( pt.x - (int) dx, pt.y - (int) dy );

    Graphics2D g2d = ( Graphics2D )g;
    Stroke previousStroke = g2d.getStroke();
 
    // Change stroke drawing parameters
    Stroke drawingStroke = new BasicStroke(	lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
                                            50f, null, 0);
    
    // Switch on Anti-Aliasing
    g2d.addRenderingHints( new RenderingHints ( RenderingHints.KEY_ANTIALIASING,
                                                RenderingHints.VALUE_ANTIALIAS_ON ) );
                                                
    g2d.setStroke ( drawingStroke );
              
    // Draw arrow    
    g2d.draw( shape );  

    g2d.setStroke( previousStroke );
  }

  /*
  *	Method to draw a connector through the offset lines
  */
  protected void drawOffsetLineConnector ( Graphics g, Point pt, Point ctrlPt1, Point ctrlPt2, Point ptc, CustomTypes.LineStyle lineStyle, int width, float zoom ) 
  {
    Graphics2D g2d= ( Graphics2D )g;
    Stroke previousStroke = g2d.getStroke();

        g2d.setStroke( createNewStroke( lineStyle, width, zoom) );
        
        // Cubic Bezier from pt to ptc, shaped by the two control points.
        GeneralPath path = new GeneralPath( GeneralPath.WIND_EVEN_ODD );
        path.moveTo( pt.x, pt.y );
        path.curveTo( ctrlPt1.x , ctrlPt1.y, ctrlPt2.x, ctrlPt2.y, ptc.x, ptc.y );
        g2d.draw( path );

    g2d.setStroke( previousStroke );
  }
  
  /*
   *   Method to create a new stroke for graphics drawing
   */
  private Stroke createNewStroke ( CustomTypes.LineStyle lineStyle, int lineWidth, float zoomLevel) 
  {
    // For example, width 2 at zoom 1.5 gives round(3.0) = 3, and width 1 at zoom 0.3 rounds to 0,
    // which is raised to 1.
    if ( lineWidth == -1 )
    {
      lineWidth = 1;
    }else{
      lineWidth = Math.max ( 1, lineWidth );
      lineWidth = Math.max ( 1, Math.round ( lineWidth*zoomLevel ) );
    }
  
    float[] dotStyle = null;
    
    // Dashes scale with the final width: at width 3, TENTATIVE gives 3-long dashes with 6-long
    // gaps and UNCOMFIRMED gives 15-long dashes with 6-long gaps; any other style is solid.
    if( CustomTypes.LineStyle.TENTATIVE == lineStyle )
    {
      dotStyle = new float[] { lineWidth, 2*lineWidth, lineWidth, 2*lineWidth };
    }else if( CustomTypes.LineStyle.UNCOMFIRMED == lineStyle ){
      dotStyle = new float[] { 5*lineWidth, 2*lineWidth, 5*lineWidth, 2*lineWidth };
    }else{
      dotStyle = null;
    } 
    
    // Butt caps keep dashes at their exact length; the miter limit is 50 and the dash phase is 0.
    Stroke drawingStroke = new BasicStroke ( lineWidth, BasicStroke.CAP_BUTT,	BasicStroke.JOIN_MITER,
                                        50f, dotStyle, 0 );
  
    return drawingStroke;
  }
}
