package com.i2.i2Layout;

import com.IXVADOR.timebar.TimeSpot;
import com.IXVADOR.viewer.IEventManager;
import com.IXVADOR.viewer.TimeRelatedItem;
import com.IXVADOR.viewer.anim.AnimationLocker;
import com.IXVADOR.viewer.api.IChart;
import com.IXVADOR.viewer.vlx.CustomTypes;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingEnd;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingLink;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 *
 * Ordered represents the ordered auto-layout in which timelines appear as 
 * columns, and space is dedicated to the identities of the timeline elements.
 * 
 */
public class Ordered implements i2Layout {

	private static final int THEME_Y_SPACING=100;//vertical separation between themes.
	private static final int EXTRA_ITEM_Y_OFFSET=50;//vertical step used when stacking ends at the same time spot or theme.
	private final IChart mChart; //reference to the chart owning this layout
	private double mTargetSep = 150;//how far to ideally put linked spots apart
	private i2NL_NetworkLayout mNetworkLayout=null; //reference to the interface through which the layout is performed
	/**
	 * The y just below the last theme row. It is used only while placing timed ends.
	 */
	private int mLastThemeY=0;
	
	public Ordered(IChart chart) {
		mChart = chart;
	}
	
	//animation is not supported.
	public void setAnimate(boolean blnAnimate) {
	} 

	//animation is not supported.
	public boolean getAnimating() {
		return false;
	}
	
	public void setNetworkLayout(i2NL_NetworkLayout i2NetLayout){
		mNetworkLayout = i2NetLayout;
	}

	public void setTargetSeparation(double dblNewValue) {
		mTargetSep = dblNewValue;
	}

	public double getTargetSeparation(){
		return mTargetSep;
	}

	/**
	 * Fetches the themes through the network layout.
	 * 
	 */
	public void readNetwork() {
	    mNetworkLayout.getThemes();
	}

	/**
	 * The layout does not employ animation; the items are placed directly.
	 * 
	 */
	public void doLayout(AnimationLocker locker, IEventManager eventManager) {		
		// Themes sit in a column at x 100, from y 75 and 100 apart. Time columns start at x 170.
		int firstTimedX=170;
		int yPos=75;
		
		Enumeration themes = mNetworkLayout.getThemelineVisibleThemes();//get the visible themes from the chart
		while(themes.hasMoreElements()){ //for each theme in the chart
			TimeRelatedItem item=(TimeRelatedItem)themes.nextElement();
			item.setXPos(100);
			item.setYPos(yPos);
			item.setFixed(true);
			yPos+=THEME_Y_SPACING;
		}
		// With three themes at 75, 175 and 275, this is 375.
		mLastThemeY=yPos;

		int viewportWidth=mChart.getSize().width;
		int controlPointsCount=mNetworkLayout.getTimedWorld().getControlPointCount();
		int timedSpacing=0;
		if(controlPointsCount>0){
			// Spreads the time columns over the width right of the first one: width 1070 with 4
			// points gives 225. Spacing is never below 150, also when there are no points.
			timedSpacing=(viewportWidth-firstTimedX)/controlPointsCount; 
		}
		timedSpacing=Math.max(150,timedSpacing);
		
		//Lay out items at each time:
		int xPos=firstTimedX;
		Enumeration orderedItems=mNetworkLayout.getTimedWorld().getTimes();
		while(orderedItems.hasMoreElements()){
			TimeSpot spot=(TimeSpot)orderedItems.nextElement();
			layoutItemsAtTime(spot,xPos);
			xPos+=timedSpacing;
		}

		//The only thing left to do is layout the free items, those which are not associated with time:
		mLastThemeY=0;
		// Runs after timed placement, while the placed ends are still fixed.
		layoutFadedInPeacock();
		mNetworkLayout.redraw();
    mNetworkLayout.layoutCompleted("Ordered");

	}
	
	//The third argument is only relevant to the iterative layouts:
	public void doLayout(AnimationLocker locker, IEventManager eventManager, boolean blnSingleStep) {}
	
	//Frees the time constraints on the unassociated items, and applies the Peacock2 layout to them:
	private void layoutFadedInPeacock(){
		boolean prevAnimate=mChart.getAnimateLayout();//store the animate setting
		// Animation is off for this reorganize, and the caller's setting is restored afterwards.
		mChart.setAnimateLayout(false);//animation is not supported
		mChart.reorganizeTrgEx("Peacock2",75);//Apply the Peacock2 layout
		//Unfix the items so they are free to move in response to the next layout
		Enumeration ends=mNetworkLayout.getEnds();
		while(ends.hasMoreElements()){
			TimeRelatedItem timeRelatedItem=(TimeRelatedItem)ends.nextElement();
			timeRelatedItem.setFixed(false);
		}
		mChart.setAnimateLayout(prevAnimate);//and re-apply the original animate setting
	}
	
	//given that *all* items in this time spot are to use xPos as their x positioning, and given that
	//new y positioning coordinates for items linking only to timed content is stored in yOffset, this 
	//method places the items.
	private void layoutItemsAtTime(TimeSpot spot,int xPos){
		Enumeration drawingItems=spot.getDrawingItems().elements();
		// Offsets are kept per call, so stacking restarts at each time spot.
		Hashtable offsetHash=new Hashtable();
		
		while(drawingItems.hasMoreElements()){
			TimeRelatedItem item=(TimeRelatedItem)drawingItems.nextElement();
			
			// Non-end items only take the column x.
			if(!item.isEnd()){item.setXPos(xPos,true);continue;}
			
			ChartDrawingEnd end=(ChartDrawingEnd)item;
			if(end.getRepresentation() == CustomTypes.Representation.THEME && !(end.isNonVisibleTheme())){
				continue;
			}//a visible theme is left where it is
			
			Enumeration links=end.getLinks();
			// The sentinels stay unchanged when no visible theme is linked. themeEnd is the last
			// visible theme seen.
			int topY=Integer.MAX_VALUE, bottomY=Integer.MIN_VALUE;
			ChartDrawingEnd themeEnd=null, otherEnd=null;
            
			while(links.hasMoreElements()){
				ChartDrawingLink link=(ChartDrawingLink)links.nextElement();
				otherEnd=(ChartDrawingEnd)link.getOtherEnd(end);
				if(otherEnd.getRepresentation()==CustomTypes.Representation.THEME && !(otherEnd.isNonVisibleTheme())){
					themeEnd=otherEnd;
					topY=Math.min(topY,themeEnd.getYPos());
					bottomY=Math.max(bottomY,themeEnd.getYPos());
				}
			}
			int yOffset=getYOffset(offsetHash,xPos,themeEnd);
			int newY;
      
			if(topY == Integer.MAX_VALUE){ //the end links nothing but timed content
                // Below all themes, stacked downward per column by EXTRA_ITEM_Y_OFFSET.
                newY=mLastThemeY-25+yOffset;
                incrementYOffset(offsetHash,xPos,themeEnd);
			} else if(topY != bottomY){ //the end links timed content and one or more themes                                 
                int sep=bottomY-topY;
                // Themes are 100 apart, so sep is a multiple of 100. Making sep/100 odd puts the
                // end between theme rows: themes at 75 and 275 give y 225, and 75 and 175 give
                // 125.
                if(sep/THEME_Y_SPACING % 2 == 0){sep += THEME_Y_SPACING;}
                newY=topY+sep/2;
            } else { //the end links only this theme
                newY=themeEnd.getYPos()+yOffset;
                incrementYOffset(offsetHash,xPos,themeEnd);
            }
			end.setYPos(newY);
			end.setFixed(true);
			end.setXPos(xPos,true);
        }
	}
  
	//increments the offset for the next item at xPos currently in the offset hash.
	private void incrementYOffset(Hashtable offsetHash,int xPos,ChartDrawingEnd otherEnd){
		// The key is the column for ends without a visible theme, else the theme ID, so each theme
		// keeps its own stack.
		String hashKey="Extras: "+String.valueOf(xPos);
		boolean otherEndTheme=(otherEnd!=null && otherEnd.getRepresentation()==CustomTypes.Representation.THEME && !otherEnd.isNonVisibleTheme());
		if(otherEndTheme) hashKey=otherEnd.getID();
		
		Integer offObj=(Integer)offsetHash.get(hashKey);
		int offset=EXTRA_ITEM_Y_OFFSET;
		if(otherEndTheme) offset=-EXTRA_ITEM_Y_OFFSET;
		if(offObj!=null) offset=offObj.intValue();
		// Timed ends grow downward; theme ends alternate above and below the theme:
		if(!otherEndTheme){ 
			offset+=EXTRA_ITEM_Y_OFFSET;
		} else {
			// Theme offsets run -50, 50, -150, 150, -250: each call flips the sign and moves one
			// row further out after a positive step.
			offset=0-offset;
			if(offset<0) offset-=THEME_Y_SPACING;
		}
		offsetHash.put(hashKey,new Integer(offset));
	}

	//Gets the ends offset according to the hash:
	private int getYOffset(Hashtable offsetHash,int xPos,ChartDrawingEnd otherEnd){
		String hashKey="Extras: "+String.valueOf(xPos);
		boolean otherEndTheme=(otherEnd!=null && otherEnd.getRepresentation()==CustomTypes.Representation.THEME && !otherEnd.isNonVisibleTheme());
		if(otherEndTheme) hashKey=otherEnd.getID();
		
		Integer offObj=(Integer)offsetHash.get(hashKey);
		int offset;
		if(!otherEndTheme && offObj==null){
			offset=EXTRA_ITEM_Y_OFFSET; //if xpos & not there: go down!
		} else if(otherEndTheme && offObj==null){
			offset=-EXTRA_ITEM_Y_OFFSET; //if theme & not there: start going up!
		} else{
			offset=offObj.intValue();
		}
		return offset;
	}
  
}
