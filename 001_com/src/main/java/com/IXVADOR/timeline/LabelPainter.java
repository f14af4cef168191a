package com.IXVADOR.timeline;

import java.awt.Graphics;
import java.util.Calendar;

/**
 * Used to attach label details to the top of a hierarchy. This class allows us to correctly calculate the range and label of parent objects in
 * the hierarchy.
 * 
 * @see TimeSlot
 * @see TimeGroup
 */
public class LabelPainter implements NodeVisitor {

    /**
     * Used only to measure candidate label widths.
     */
    private final Graphics graphics;
    
    /** The formats to try in order of preference */
    private static final String[] DATE_FORMATS = {
        "EEEE ddd MMMM yyyy",
        "E ddd MMMM yyyy",
        "ddd MMMM yyyy"
    }; 
    
	/**
	 * Constructor.
	 */
	protected LabelPainter(Graphics g)
	{
	    this.graphics = g;

	}

	/**
	 * Callback for group node visiting.
	 */
	public void visitGroup(final TimeGroup group)
	{
		// does nothing on purpose
	}

	/**
	 * Callback for group node end visiting. Lays out the date label of visible coarse groups and links hidden groups to the neighbours of
	 * their children.
	 */
	public void endGroup(final TimeGroup group)
	{
	    TimeSlot section = group.getLabel();
	    
		if (section.isVisible())
		{
	
			// endGroup runs after the children are finished, so a visible group marks itself as
			// its own neighbour first. Hidden parents then copy their links from these children.
			section.setNext(section);
			section.setPrevious(section);

			if (section.isCoarse())
			{
			
			    Calendar fom = section.copyTruncated(section.getStart());
                Calendar eom = (Calendar) fom.clone();

                // The end is set one day after the truncated start.
                eom.add(Calendar.DATE, 1);
                
                section.setStart(fom);
                section.setEnd(eom);

				// calculate where to place label
				int startPixel = section.getStartIndex();
				// For example, start 100, end 400 and width 120 give spacing 290, top 190 and
				// bottom 310, centred on 250. The +5 offsets half of the 10-pixel margin.
				int spacing = section.getEndIndex() - startPixel - 10;
				String label = null;
				int labelWidth = 0;
                // Formats go from longest to shortest and need strictly more room than the text.
                // If none fits, the last one is used anyway.
                for (String format : DATE_FORMATS) {
                    label = new OrdinalDateFormat(format, TimePanel.getTimeZone()).format(fom.getTime());
                    labelWidth = TextMeasurer.measureText(graphics, label);
                    if (spacing > labelWidth) {
                        break;
                    }
                }
			    section.setLabel(label);
				section.setTop(startPixel + ((int) spacing / 2) - (labelWidth / 2) + 5);
				section.setBottom(section.getTop() + labelWidth);
                
			}

		}
		else
		{
			// process linking for groups that are not visible
			if (group.count() > 0)
			{
				// Next comes from the first child group and previous from the last one. Leaf
				// children contribute nothing.
				Node n = group.childAt(0);
				if (!n.isLeaf())
				{
					TimeSlot last = ((TimeGroup) n).getLabel();
					section.setNext(last.getNext());
				}
				n = group.childAt(group.count() - 1);
				if (!n.isLeaf())
				{
					TimeSlot first = ((TimeGroup) n).getLabel();
					section.setPrevious(first.getPrevious());
				}
			}
		}
	}

	/**
	 * Callback for item node visiting.
	 */
	public void visitItem(final TimelineItem item)
	{
		// does nothing on purpose
	}

	/**
	 * Callback for item node end visiting.
	 */
	public void endItem(final TimelineItem item)
	{
		// does nothing on purpose
	}

	/**
	 * No node is skipped.
	 */
	public boolean isSkipped()
	{
		return false;
	}

}
