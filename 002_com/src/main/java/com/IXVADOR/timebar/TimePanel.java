package com.IXVADOR.timebar;

import com.IXVADOR.viewer.EventManager;
import com.IXVADOR.viewer.Listenable;
import com.IXVADOR.viewer.Listener;
import com.IXVADOR.viewer.api.IChart;
import com.IXVADOR.viewer.vlx.ui.ChartFont;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Date;
import java.util.Enumeration;
import java.util.TimeZone;
import java.util.Vector;

/** 
 * The class that carries out the work for the time icon bar.<br>
 */
public class TimePanel extends Canvas implements Listener, MouseMotionListener, MouseListener {
   
   /** Height of the time bar */
   public static final int BAR_HEIGHT = 40;
   /** This is the font to draw the label text in */
   protected static final ChartFont TIMEBAR_FONT = new ChartFont("SansSerif", 11, 0);
      
   /** The following constants are the colours and drawing positions */
   private static final Color CONTROLLING_MARKER_COLOUR = Color.black;         
   private static final Color MULTIPLE_CONTROLLING_MARKER_COLOUR = Color.blue;
   /**
    * Vertical layout in pixels from the top of the 40 pixel bar. Interval end lines run 2 to 15
    * with their label baseline at 13. Tick labels sit on baseline 27. Major ticks run 29 to 33 and
    * minor ticks 31 to 33, so both end at 33. Markers run 34 to 38. mouseMoved picks its tooltip
    * by the same bands.
    */
   private static final int MAJOR_TICK_LINE_TOP = 29;
   private static final int MAJOR_TICK_LINE_HEIGHT = 4;
   private static final int MINOR_TICK_LINE_TOP = 31;
   private static final int MINOR_TICK_LINE_HEIGHT = 2;
   private static final int TICK_LABEL_TOP = 27;
   private static final int INTERVAL_BORDER_TOP = 2;           
   private static final int INTERVAL_BORDER_HEIGHT = 13;      
   private static final int INTERVAL_LABEL_TOP = 13;           
   private static final int MARKER_TOP = 34;                   
   private static final int MARKER_HEIGHT = 4;
   
   /**
    * buildTimeTree widens the requested range by this many pixels on each side, so intervals
    * starting or ending just off an edge still get nodes and ticks. For example, a width of 800
    * builds from x -30 to 830.
    */
   private static final int DAY_DUPLICATION_SPACING = 30;       
       
   /** The chart this time bar belongs to */
   private final IChart            mChart;

   /** This handles the tooltips */
   private final TooltipHandler mTooltipHandler;

   /** This is the traverser for building the tree */
   private final BreadthTreeTraverser mBreadthTraverser = new BreadthTreeTraverser();
   /** This is the traverser for building the tree */
   private final DepthTreeTraverser mDepthTraverser = new DepthTreeTraverser();

   /** This is the width this TimePanel was painted at */
   private int mCachedWidth=0;

   /** This is the left x coord of the range this TimePanel was painted at */
   private int mCachedLeft=0;
   
   /** This contains a list of the valid NodeInfo's, and what they contain */
   private Vector mNodes = new Vector();
   
   /** The timedworld */
   private TimedWorld mTimedWorld = null;

   /** The timebar time ticks */
   private Vector mTicks = new Vector();

   /** The time zone used to display the ticks */
   private static TimeZone mTimezone = null;

   /** Called to build a timebar panel */
   public TimePanel(IChart ichart) {      
      mChart       = ichart;
      // The width starts at 0 and is left to the layout; only the 40 pixel height is fixed here.
      this.setSize(0, BAR_HEIGHT);
      this.setBackground(new Color(232,245,255));
	   
      //Get the timedworld
      mTimedWorld = mChart.getChartPanel().getTimedWorld();

      //Create the tooltip handler
      mTooltipHandler = new TooltipHandler(mChart, this);
      
      //Going to use a tree to find all the branch levels that are required
      buildTimeTree();
      
      //Listen to the mouse for the tooltips and selection
      addMouseMotionListener(this);
      // The tooltip handler is created above, before these listeners are added, because every
      // mouse callback uses it.
      addMouseListener(this);

      //Get ready to go
      repaint();
   }

   /** 
	 * Sets the TimeZone to use to display the ticks.
    * @param tz TimeZone
    */
   public static void setTimeZone(TimeZone tz) {
      // This is static, so it applies to every TimePanel. It takes effect at the next tree build,
      // because TimeTree reads the zone through getTimeZone. Passing null reverts to the JVM
      // default zone.
      mTimezone = tz;
   }
   
    /** Called to paint the TimePanel */
   public void paint(Graphics g) {
      try {
         // mCachedWidth starts at 0, so the first paint with a real chart width rebuilds the tree.
         // render() stores the box width here, so the next paint after a render rebuilds for the
         // full width.
         if (mCachedWidth != mChart.getSize().width) {
            // Store width
            mCachedWidth = mChart.getSize().width;
            
            // Need to initialize again as width has changed (important).
            buildTimeTree();
         }
   	
         // Order of drawing is important. draw ticks first. Fill gaps between ticks.
         // Then draw intervals. If drawn first then some ticks may not be shown.
         drawTicks(g);
         // Ticks must also come first because drawTicks sets the font that drawIntervals draws its
         // labels in.
         drawIntervals(g);
         drawMarkers(g);
         // Borders go last because they leave the border colour set on g. Drawing them earlier
         // would recolour the ticks, intervals and markers.
         drawBorders(g);
      }
      catch(RuntimeException re) {
         // Runtime errors are reported through the chart's event manager instead of escaping into
         // the AWT painting thread.
         mChart.getEventManager().raiseException(EventManager.Event.ERROR,
         	"Error running 'TimePanel.paint': " + re.getLocalizedMessage(), re);
      }
   }

   /** Renders the time bar between the given x coords onto a graphics context at the destination point */
   public boolean render(Graphics g, int boxLeftX, int boxRightX, Point dest) {

      // Get x coords for left and right edges in main area. These account for scroll.
      boxLeftX  = mChart.getChartPanel().ZoomConvertX(boxLeftX);
      boxRightX = mChart.getChartPanel().ZoomConvertX(boxRightX);
   	
      // fillGap draws copies only up to the left edge plus this width.
      mCachedWidth = (boxRightX-boxLeftX);
      mCachedLeft = boxLeftX;
   	
      Graphics g2 = null;

      // The tree is built for the box range only, measuring text with the caller's graphics before
      // any translation.
      buildTimeTree(boxLeftX, boxRightX, g);
   	
      // Translation and colour changes go to a copy, so the caller's graphics is left untouched.
      // The finally block disposes of the copy.
      g2 = g.create();	
      try {
         // Move image to the correct place on the page.
         g2.translate(dest.x - boxLeftX, dest.y);

         //Fill background
         g2.setColor(this.getBackground());
         // After the translation, drawing is still in chart coordinates, so the fill starts at
         // boxLeftX rather than 0.
         g2.fillRect(boxLeftX, 0, mCachedWidth, BAR_HEIGHT);
   		
         // Set foreground colour
         g2.setColor(this.getForeground());

         // Order of drawing is important. draw ticks first. Fill gaps between ticks.
         // Then draw intervals. If drawn first then some ticks may not be shown.
         drawTicks(g2);
         drawIntervals(g2);
         drawMarkers(g2);
      }
      finally {
         g2.dispose();
         mCachedLeft = 0;
      }
   	
   	
      // Always returns true.
      return true;
   }
   
    /** This method is called when the stuff in the observable changes and we
	    * need to update the screen, so it rebuilds the tree and repaints */
   public void onUpdate(Listenable event, Object o) {
      //If this is called after the panel has no height
      if (getSize().height == 0) { return; }
      
      //Build up the tree for different branches
      buildTimeTree();
      //And draw
      repaint();
   }

    /** Called as the mouse moves over the time bar...
	  * The Y value determines the context that we are in, as the work area of the time panel
     is broken up into several slots, this controls which tool tips will appear */
   public void mouseMoved(MouseEvent e) {
      try {
         Point p = e.getPoint();
         // Tooltip bands are y 1 to 15 (intervals, tooltip cancelled), 16 to 28 (tick labels), 29
         // to 34 (ticks) and 36 upwards (markers). At y 0 and y 35 no band matches, and the
         // current tooltip is left as it is.
         if ((p.y > 0) && (p.y < INTERVAL_BORDER_TOP+INTERVAL_BORDER_HEIGHT+1)) {
            /* This cancels any tool tip. */        
            mTooltipHandler.cancelTooltip();
         }
         else if ((p.y >= INTERVAL_BORDER_TOP+INTERVAL_BORDER_HEIGHT+1) &&
                  (p.y < MAJOR_TICK_LINE_TOP)) {
            mTooltipHandler.getTickLabelTooltip(p);
         }
         else if ((p.y >= MAJOR_TICK_LINE_TOP) &&
                  (p.y < MARKER_TOP+1)) {
            mTooltipHandler.getTickTooltip(p);
         }
         else if (p.y > MARKER_TOP+1) {
            mTooltipHandler.getMarkerTooltip(p);
         }
      }
      catch(RuntimeException re) {
         mChart.getEventManager().raiseException(EventManager.Event.ERROR,
         	"Error running 'TimePanel.mouseMoved': " + re.getLocalizedMessage(), re);
      }
   }
   
    /** Called when somebody clicks on a TimeSpot... selects everything pointed to by the
	  * TimeSpot, and deselects everything else       */
   public void mouseClicked(MouseEvent e) {
      try {
         // This acts on what the tooltip handler last recorded as hovered. Only a TimeSpot leads
         // to selection; any other hover item is ignored.
         if (mTooltipHandler.getHoverItem() != null &&
             mTooltipHandler.getHoverItem() instanceof TimeSpot) {
            TimeSpot ts = (TimeSpot) mTooltipHandler.getHoverItem();
            // The selection is cleared first so that only this spot's items end up selected. A
            // spot with no items just clears the selection.
            mChart.clearSelection();
            int i;
            for (i=0; i<ts.getItemCount(); i++) {
               ts.getItem(i).setSelected(true);
            }
         }
      }
      catch(RuntimeException re) {
         mChart.getEventManager().raiseException(EventManager.Event.ERROR,
         	"Error running 'TimePanel.mouseClicked': " + re.getLocalizedMessage(), re);
      }
   }
   
    /** Called when we enter the Panel to go mouseMoved */
   public void mouseEntered(MouseEvent e) {
      // The tooltip is shown straight away, without waiting for the first move inside the panel.
      mouseMoved(e);
   }

    /** Called as the mouse exits, this cancels the tooltip */
   public void mouseExited(MouseEvent e) {
      try {
         mTooltipHandler.cancelTooltip();
      }
      catch(RuntimeException re) {
         mChart.getEventManager().raiseException(EventManager.Event.ERROR,
         	"Error running 'TimePanel.mouseExited': " + re.getLocalizedMessage(), re);
      }
   }

    /** Called as the mouse is dragged... Unused */
   public void mouseDragged(MouseEvent e) { }
   /** Called as the mouse presses... Unused */
   public void mousePressed(MouseEvent e) {}
   /** Called as the mouse is released... Unused     */
   public void mouseReleased(MouseEvent e) { }

    /** Clears the timed world and rebuilds the time tree */
   public void initialize() {
      mTimedWorld.clear();
      buildTimeTree();
   }
   
      
    /** Returns the time zone used to display the ticks, or the default time zone if none is set */
   protected static TimeZone getTimeZone() {
      if (mTimezone == null) {
         return TimeZone.getDefault();
      }
      else {
         return mTimezone;
      }
   }

   //--------------------------------------- Methods to return hidden variables --------------------------------------
   
    /** Returns the timedworld */
   protected TimedWorld getTimedWorld() {
      return mTimedWorld;
   }

    /** Returns a vector containing all of the calculated times and positions of all the ticks.. */
   protected Vector getTicks() {
      // The live Vector is returned. A rebuild empties this Vector and then swaps in a new one, so
      // a reference held across a rebuild ends up empty.
      return mTicks;
   }

   //--------------------------------------- Private initializing building methods -----------------------------------

   /** Builds the time tree across the full width of the chart */
   private void buildTimeTree() {
      // This covers the full chart width and measures text with the chart's own graphics.
      Graphics g = mChart.getGraphics();
      try {
         buildTimeTree(0, mChart.getSize().width, g);
      }
      finally {
         if (g != null) { g.dispose(); }
      }
   }
   
   /** 
	 Method builds the time tree up off the times along the x-axis... then these are
	 used to calculate the positions and text that are drawn. This variant allows
	 the x coordinates of the left and right to be specified. Also takes the graphics context
	 used to measure text. 
    @param leftx int
    @param rightx int
    @param g Graphics
    */
   private void buildTimeTree(int leftx, int rightx, Graphics g) {
      //Clear the previously calculated nodes and ticks
      mNodes.removeAllElements();
      // The old results are cleared before the early return below, so an invalid time range leaves
      // nothing to draw.
      mTicks.removeAllElements();

      //Get the leftmost and rightmost time in this world        
	   Date leftmostTime;
      // For example, a range of 0 to 800 looks up the times at x -30 and 830.
      leftmostTime = mTimedWorld.getTimeAtXCoord(leftx - DAY_DUPLICATION_SPACING); // ie -30
      Date rightmostTime;
      rightmostTime = mTimedWorld.getTimeAtXCoord(rightx + DAY_DUPLICATION_SPACING); // ie +30 
      //If either time is invalid then there is nothing to build
      if (leftmostTime == null || rightmostTime == null) { return; }

      // Build the tree up with the date information.
      TimeTree tree = new TimeTree(mTimedWorld, leftmostTime, rightmostTime);
      //Work out the node widths
      NodeWidthCalculator      widthCalc = new NodeWidthCalculator(g);
      // The passes run in this fixed order over the same tree. VectorBuilder runs last, so it
      // collects what every earlier pass decided.
      mBreadthTraverser.traverse(tree.getRoot(), widthCalc);
      //Now find out which nodes are visible
      NodeVisibilityCalculator visibleCalc = new NodeVisibilityCalculator();
      mDepthTraverser.traverse(tree.getRoot(), visibleCalc);
      //Now find out which sub nodes are visible
      SubNodeVisibiltyCalculator subVisibleCalc = new SubNodeVisibiltyCalculator(g);
      mDepthTraverser.traverse(tree.getRoot(), subVisibleCalc);
      //Now do Ticks.
      TickTextDecider tickTextDecider = new TickTextDecider();
      mBreadthTraverser.traverse(tree.getRoot(), tickTextDecider);
      //Get widths for TimeTreeTicks and TimeTreeNodes
      LabelWidthCalculator widthcalculator = new LabelWidthCalculator(g);
      mBreadthTraverser.traverse(tree.getRoot(), widthcalculator);
      //Find the overlapping labels
      OverlapCalculator overlapcalculator = new OverlapCalculator(leftx, rightx);
      // Only the overlap pass is told the visible x range.
      mBreadthTraverser.traverse(tree.getRoot(), overlapcalculator);
      //Now figure out the postions of the subticks and the widths
      SubTickCalculator subtickcalculator = new SubTickCalculator();
      mDepthTraverser.traverse(tree.getRoot(), subtickcalculator);		
      //Now find which ticks are major
      MajorTickHelper majortickhelper = new MajorTickHelper();
      mBreadthTraverser.traverse(tree.getRoot(), majortickhelper);
      //Now decide which ticks are visible
      TickVisibilityDecider tickdecider = new TickVisibilityDecider();
      mBreadthTraverser.traverse(tree.getRoot(), tickdecider);
      //Finally put them all into vectors so we can get at them
      VectorBuilder vectorbuilder = new VectorBuilder();
      mDepthTraverser.traverse(tree.getRoot(), vectorbuilder);
      
      //Get the nodes and ticks used by the drawing
      mNodes = vectorbuilder.getNodeVector();
      mTicks = vectorbuilder.getTickVector();
   }

   //--------------------------------------- Private drawing methods -------------------------------------------------

    /** Draws the triangle markers on the bottom of the time bar */
   private void drawMarkers(Graphics g) {
      //Repaint the triangles
      Enumeration e=mTimedWorld.getTimes();
      // Null spots and spots with no items get no marker. A spot with one item draws in black, and
      // a spot with several items draws in blue.
      while (e.hasMoreElements()) {
         //Get the current timespot
			TimeSpot time = (TimeSpot)e.nextElement();
         //If this time is valid then...
			if (time!=null && time.isInitializer() == false) {
				//If this is the only one per time then
				if (time.getItemCount() == 1) {
               //Draw a single marker
					drawMarkerTriangle(g, time.getXPos(), CONTROLLING_MARKER_COLOUR);
				}
				else {
					//Draw duplicate marker
					drawMarkerTriangle(g, time.getXPos(), MULTIPLE_CONTROLLING_MARKER_COLOUR);
				}
			}
      }
   }

      /** Draws a marker triangle at a point */
   private void drawMarkerTriangle(Graphics g, int xpos, Color col) {
      // Start by drawing the background colour to get rid of any line
      Color temp = g.getColor();
      // This erases y 33 to 34 in the background colour, so a tick line ending at 33 does not join
      // the apex of the triangle.
      g.setColor(getBackground());
      g.drawLine(xpos, MARKER_TOP-1, xpos, MARKER_TOP);
      g.setColor(col);
      // The centre column runs 34 to 38 and the columns either side run 36 to 38. Single pixels at
      // 38 widen the base to 5 pixels.
      g.drawLine(xpos, MARKER_TOP, xpos, MARKER_TOP+MARKER_HEIGHT);
      g.drawLine(xpos-1, MARKER_TOP+2, xpos-1, MARKER_TOP+MARKER_HEIGHT);
      g.drawLine(xpos+1, MARKER_TOP+2, xpos+1, MARKER_TOP+MARKER_HEIGHT);
      // Widen the base of the triangle
      g.drawLine(xpos+2, MARKER_TOP+MARKER_HEIGHT, xpos+2, MARKER_TOP+MARKER_HEIGHT);
      g.drawLine(xpos-2, MARKER_TOP+MARKER_HEIGHT, xpos-2, MARKER_TOP+MARKER_HEIGHT);
      g.setColor(temp);
   }
   
    /** Draws the intervals in the time bar: their end lines and labels, and at day level
	  * duplicates the label across the gaps on either side of it */
   private void drawIntervals(Graphics g) {
      Enumeration e = mNodes.elements();
      //Loop through elements
      while (e.hasMoreElements()) {
         //Get info
         TimeTreeNodeInfo ni = (TimeTreeNodeInfo) e.nextElement();
         int leftx     = ni.getLeftX();
         int rightx    = ni.getRightX();
         int labelleft = ni.getLabelLeft();
         int labelwidth = ni.getLabelRight() - ni.getLabelLeft();
         
         // At day level fill the gaps left and right of the label with copies of it.
         if (ni.atDayLevel()==true) {
            // Copies of the label fill the space from the interval's left edge up to the label,
            // and from the label's right edge to the interval's right edge.
            fillGap(g, leftx, ni.getLabelLeft(), ni.getLabelText(), labelwidth);
            fillGap(g, ni.getLabelRight(), rightx, ni.getLabelText(), labelwidth);			
         }
   		
         // Only draw the lines at each end of the interval.
         g.drawLine(leftx, INTERVAL_BORDER_TOP, leftx, INTERVAL_BORDER_TOP + INTERVAL_BORDER_HEIGHT);
         g.drawLine(rightx, INTERVAL_BORDER_TOP, rightx, INTERVAL_BORDER_TOP + INTERVAL_BORDER_HEIGHT);
         // Now draw the label text
         g.drawString(ni.getLabelText(), labelleft, INTERVAL_LABEL_TOP);
      }
   }

   /** Take left and right co-ordinate of enclosing rectangle. For passed in string draw
	   as many copies (separated equally) within this rectangle. This method is recursive. 
	   Only draw if copy is within visible area. */
   private void fillGap(Graphics g, int left, int right, String s,
   								int stringlen) {	
      // The gap is the width minus 60, which keeps a 30 pixel margin on each side. For example,
      // left 0, right 200 and a 40 pixel string give a gap of 140 and a middle of 80, so the copy
      // spans 80 to 120. Each half is then 80 wide with a gap of 20, which is too small, so
      // recursion stops. Each half is narrower than its parent range, which ends the recursion.
      int gap = (right - left) - 60;
   	
      // If the gap is too small for the string or the gap is not within the canvas area, then don't draw.
      if (gap >= stringlen && right >= 0 && left <= mCachedLeft + mCachedWidth) {
         // Middle is used to center the string
         int middle = left + (gap/2) - (stringlen/2) + 30;
         // For string passed in draw at middle
         g.drawString(s, middle, INTERVAL_LABEL_TOP);
         // Now recursively draw left and right halves
         fillGap(g, left, middle, s, stringlen);
         fillGap(g, middle + stringlen, right, s, stringlen);
      }
   }	
   
    /** Draws the ticks on the bar, with labels for the major ones */
   private void drawTicks(Graphics g) {
      int linetopy, linebottomy;
      // Set the time bar font
      g.setFont(TIMEBAR_FONT.getFont());
   	
      //Loop through all of the elements
      Enumeration e=mTicks.elements();
      while (e.hasMoreElements()) {
         //Get the tick
         TimeTreeTick tick = (TimeTreeTick)e.nextElement();
         //Minor ticks get short tick lines
			linetopy=MINOR_TICK_LINE_TOP;
			// Every tick starts as minor; a major tick overrides these values and adds its label.
			linebottomy=linetopy+MINOR_TICK_LINE_HEIGHT;
         //Major ticks get long tick lines and labels
			if (tick.isMajor()) {
				linetopy = MAJOR_TICK_LINE_TOP;
				linebottomy = linetopy+MAJOR_TICK_LINE_HEIGHT;
            g.drawString(tick.getText(), tick.getLabelLeft(), TICK_LABEL_TOP);
			}
        	
         //Draw the tick lines
         g.drawLine(tick.getTickX(), linetopy, tick.getTickX(), linebottomy);
      }
   }

  /** Paints just the two border lines onto the chart */
   private void drawBorders(Graphics g) {
      // The border colour stays set on g after this call.
      g.setColor(mChart.getBorderColour());
      g.drawLine(0, 0, 0, this.getSize().height-1);
      g.drawLine(this.getSize().width-1, 0, this.getSize().width-1, this.getSize().height-1);  
   }
   }
