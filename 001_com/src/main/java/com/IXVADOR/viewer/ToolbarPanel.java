package com.IXVADOR.viewer;

import com.IXVADOR.stamp.ResourceStamp;
import com.IXVADOR.viewer.EventManager.EventType;
import com.IXVADOR.viewer.api.ChartComponent;
import com.IXVADOR.viewer.locale.LocaleStrings;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The toolbar panel that houses and lays out toolbar items.
 */
public class ToolbarPanel extends BorderedPanel implements ComponentListener 
{
   /**
    * Pixel width counted before any item when componentResized sums the bar's contents.
    */
   private static final int INITIAL_WIDTH = 10;
   /**
    * Pixel gap after each item, also used as the right inset in the GridBag constraints.
    */
   private static final int SPACING = 3;
    
    private final Vector toolbarItems = new Vector();
    private final Vector overflowItems = new Vector();
    private final Vector visibleItems = new Vector();
    private final Hashtable itemsByName = new Hashtable();
    private final ResourceStamp strings;
    private Image staticLogo = null;
    private Image animatedLogo = null;
    
    private DoubleButton logoButton = null;
    private ToolbarButton overflowButton = null;
    
    /**
     * Creates a new instance of Toolbar
     * @param chart Host to attach to.
     * @param strings Host language strings.
     */
    protected ToolbarPanel(final ChartComponent chart, final ResourceStamp strings) 
    {
        // Items are created here, so getItem, the overflow button and the logo button are set
        // before layoutItems runs.
        super(chart, new GridBagLayout());
        this.strings = strings;
        createItems();
    }

    /**
     * Removes all controls and disposes the logo and overflow buttons.
     * @see java.awt.Container#removeAll() removeAll
     */
    @Override
    public void removeAll() 
    {
       // Components are removed first, then both special buttons are disposed; nothing here
       // rebuilds them.
       super.removeAll();
       if (this.logoButton != null)
       {
          this.logoButton.dispose();
       }
       if (this.overflowButton != null)
       {
          this.overflowButton.dispose();
       }
    }

    /** Component events hidden callback. */
    public void componentHidden(ComponentEvent e) 
    {
    }
    
    /** Component events moved callback. */
    public void componentMoved(ComponentEvent e) 
    {
    }
    
    /** Component events resized callback. */
    public void componentResized(ComponentEvent evt) 
    {
       // Failures are logged below rather than thrown out of the AWT resize callback. The overflow
       // popup is collapsed first because its list may change here.
       try
       {
    	   // Collapse the overflow window.
    	   this.getContext().getToolbarOverflow().collapse();
    	   
           final GridBagConstraints constraints = new GridBagConstraints();
           // E.g. logo 60 wide and three items of 24: 10 + 60 + 3 * (24 + 3) = 151.
           int length = ToolbarPanel.INITIAL_WIDTH;
           
           if (this.logoButton != null && this.logoButton.isAvailable())
           {
              length += this.logoButton.getWidth2();
           }
           
           // Count how much we need for all visible items.
           Enumeration e1 = visibleItems.elements();
           while (e1.hasMoreElements()) 
           {
              length += ((ToolbarItem)e1.nextElement()).getWidth2() + getSpacing();
           }
           
           // Include the overflow button if appropriate.
           if (this.overflowButton.isAvailable() && (length > getSize().width || overflowItems.size() > 0))
           {
              // Counted when the bar is already too wide or items have already overflowed, since
              // the button will then be shown.
              length += this.overflowButton.getWidth2() + getSpacing();
           }
           
           // Remove items from the bar and put them in the overflow menu.
           for (int i = this.visibleItems.size() - 1; length > getSize().width && i >= 0; i--) 
           {
              // Walks from the rightmost visible item, so items leave the bar right to left and
              // overflowItems ends with the leftmost one removed.
              remove((Component)this.visibleItems.elementAt(i));
              overflowItems.addElement(this.visibleItems.elementAt(i));
              length -= ((ToolbarItem)this.visibleItems.elementAt(i)).getWidth2() + getSpacing();
              this.visibleItems.removeElementAt(i);
           }
           
           // Add items to the bar and take them out of the overflow menu.
           constraints.fill = GridBagConstraints.VERTICAL;
           constraints.anchor = GridBagConstraints.WEST;
           constraints.insets = new Insets(0, 0, 0, getSpacing());
           for (int i = overflowItems.size() - 1; length < getSize().width && i >= 0 && (length + ((ToolbarItem)overflowItems.elementAt(i)).getWidth2()) < getSize().width; i--) 
           {
              // Taken from the end of overflowItems, so the last item removed comes back first,
              // keeping left-to-right order. An item returns only if its width fits; spacing is
              // not counted in that check.
              Component c = ((Component)overflowItems.elementAt(i));
              // Inserting at visibleItems.size() places it right after the items already on the
              // bar.
              add(c, constraints, visibleItems.size());
              c.validate();
              visibleItems.addElement(c);
              length += ((ToolbarItem)c).getWidth2() + getSpacing();
              overflowItems.removeElementAt(i);
           }
    
           /*
            * If there is a separator at the end, remove it (or they will clutter up 
            * the overflow menu.
            */
           int size = visibleItems.size();
           // Only one trailing separator is moved; layoutItems never places two separators in a
           // row.
           if (size > 0 && ((ToolbarItem)visibleItems.elementAt(size - 1)).getType() == Level.separator) 
           {
              remove((Component)this.visibleItems.elementAt(size - 1));
              overflowItems.addElement(this.visibleItems.elementAt(size - 1));
              this.visibleItems.removeElementAt(size - 1);
           }
           
           // Show or hide the overflow (>>) button.
           final boolean showOverflowArrows = (overflowItems.size() > 0) && !((overflowItems.size() == 1) && (((ToolbarItem)overflowItems.get(0)).getType() == Level.separator));
           // Shown only when overflowItems holds something other than a single lone separator.
           this.overflowButton.setVisible(showOverflowArrows);

           // Revalidate so GridBagLayout repositions after the adds and removes above.
           validate();
       }
       catch (RuntimeException ex)
       {
          this.getContext().getEventManager().log(EventType.ERROR, "Error running 'Toolbar.componentResized': " + ex.getLocalizedMessage(), ex);
       }
    }
    
    /** Component events shown callback. */
    public void componentShown(ComponentEvent e) 
    {
    }
    
    /** 
     * Lays out the controls for this panel.
     * <P>An internal method. Users should not need to know about
     * this method. 
     */
    protected void layoutItems() 
    {
        // Walks toolbarItems in creation order, which is the left-to-right order on the bar.
        final GridBagConstraints constraints = new GridBagConstraints();
        
        // Add all components to this panel in the correct order.
        ToolbarItem last = null;
        boolean needSeparator = false;
        constraints.fill = GridBagConstraints.VERTICAL;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 0, 0, getSpacing());
        Enumeration e = toolbarItems.elements();
        while (e.hasMoreElements()) 
        {
            final ToolbarItem item = (ToolbarItem)e.nextElement();
            // Unavailable items are neither added nor counted when deciding on separators.
            if (!item.isAvailable())
            {
               continue;
            }
            
            // Button.
            if (item.getType() == Level.zero)
            {
                final ToolbarButton button = (ToolbarButton)item;
                // Tooltip and image come from the strings resource only when not already set, so
                // preset values win.
                if (button.getTooltipText() == null)
                {
                   button.setTooltipText(LocaleStrings.translate(strings.getProperty("toolbar.tooltip." + button.getName())));
                }
                if (button.getImage() == null)
                {
                   final String key = strings.getProperty("toolbar." + button.getName());
                   if (key != null)
                   {
                      button.setImage(getContext().getImageResource("toolbar/" + key));
                   }
                }
                // The overflow button is added directly and kept out of visibleItems, so resizing
                // never moves it into the overflow list.
                if (button == this.overflowButton)
                {
                   add(button, constraints);
                   continue;
                }
                
                // Only buttons with an image are shown.
                if (button.getImage() != null)
                {
                    addVisibleItem(item, constraints);
                    // Set so that the next separator is allowed after this button.
                    needSeparator = true;
                    last = item;
                }
            }
            
            // A separator after a shown item, or a slider.
            else if ((item.getType() == Level.separator && needSeparator) || item.getType() == Level.slider) 
            {
                addVisibleItem(item, constraints);
                // A separator clears needSeparator, so two separators never sit side by side; a
                // slider sets it so one may follow.
                needSeparator = item.getType() != Level.separator;
                last = item;
            }
        }
        
        // Remove any separators that exist at the end of the line.
        if (last != null && last.getType() == Level.separator) 
        {
            // last is the final item added, so at most one trailing separator exists here.
            remove((Component)last);
        }
        
        // Add a 'filler' which will take up any remaining space at the end of the line.
        constraints.weightx = 1.0;
        constraints.anchor = GridBagConstraints.EAST;
        // With weightx 1.0 the filler takes all spare width, pushing the logo to the right edge.
        add(new Canvas(), constraints);
        
        //adds the logo button
        if (this.logoButton.isAvailable())
        {
           // Reset so the logo takes no extra width.
           constraints.weightx = 0.0;
           add(this.logoButton, constraints);
           updateLogo();
        }

        ((ZoomSlider2)getItem("zoomSlider")).updateColours();
        // Registered last, so resize handling only starts once the layout is built; each call
        // registers this panel again.
        addComponentListener(this);
    }
    
    /** 
     * Returns the spacing around each of the images. This value is in pixels.
     * @return int Spacing in pixels.
     */
    protected static int getSpacing()
    {
        return ToolbarPanel.SPACING;
    }
    
    /** 
     * Turns on and off the animation on the logo.
     * @param animating Switches on/off animation.
     */
    protected void setAnimating(final boolean animating)
    {
       // Nothing changes when the logo is unavailable.
       if (!this.logoButton.isAvailable())
       {
          // Do nothing.
       }
       else if (animating)
       {
          this.logoButton.setActive(true);
          // Without an animated image the static one stays, but the button is still marked active.
          if (this.animatedLogo != null)
          {
             this.logoButton.setImage(this.animatedLogo);
          }
       }
       else
       {
          this.logoButton.setActive(false);
          // Stopping always restores staticLogo, which stays null until updateLogo finds a static
          // file name.
          this.logoButton.setImage(this.staticLogo);
          this.logoButton.repaint();
       }
    }
    
    /**
     * Gets a toolbar item from its identifying name.
     * @param name The identifying name given to this item.
     * @return The toolbar item with the given name or <b>null</b> if there is
     * no item with the given name.
     */
    protected ToolbarItem getItem(final String name)
    {
       // Returns null for an unknown name; names are registered in createItems.
       return (ToolbarItem)this.itemsByName.get(name);
    }
    
    /**
     * Gets an <code>Enumeration</code> of all items in the toolbar panel.
     * @return An <code>Enumeration</code> of all items in the toolbar panel.
     */
    protected Enumeration getItems()
    {
       return this.toolbarItems.elements();
    }
    
    private void createItems()
    {
        // Insertion order here is the display order; separators split the buttons into groups.
        this.toolbarItems.addElement(new ToolbarButton(getContext(), "desktoptools", "", true, false, new LinkAction(getContext(), this.strings.getProperty("link.desktoptools"))));
        this.toolbarItems.addElement(new ToolbarSeparator(getContext(), this.getContext().getEventManager()));
        this.toolbarItems.addElement(new ToolbarButton(getContext(), "printSingle", "button-print-single", true, false, new PrintButtonListener(getContext(), true)));
        this.toolbarItems.addElement(new ToolbarButton(getContext(), "printMulti", "button-print-multi", true, false, new PrintButtonListener(getContext(), false)));
        this.toolbarItems.addElement(new ToolbarButton(getContext(), "pageSetup", "button-page-setup", true, false, new PageSetupAction(getContext())));
        this.toolbarItems.addElement(new ToolbarButton(getContext(), "delete", "button-delete", true, false, new DeleteButtonListener(getContext())));
        this.toolbarItems.addElement(new ToolbarButton(getContext(), "undelete", "button-undelete", true, false, new UndeleteButtonListener(getContext())));
        this.toolbarItems.addElement(new ToolbarSeparator(getContext(), this.getContext().getEventManager()));
        this.toolbarItems.addElement(new ToolbarButton(getContext(), "emphasisMapping", "button-key-entity-emphasis", true, true, new EmphasisButtonListener(getContext())));
        this.toolbarItems.addElement(new ToolbarButton(getContext(), "timebar", "button-timebar", false, false, new TimebarButtonListener(getContext())));
        this.toolbarItems.addElement(new ToolbarSeparator(getContext(), this.getContext().getEventManager()));
        this.toolbarItems.addElement(new ToolbarButton(getContext(), HandCursor.getCursorName(), "button-panning", true, false, new HandButtonListener(getContext())));
        this.toolbarItems.addElement(new ToolbarButton(getContext(), "zoomIn", "button-zoom-in", false, false, new ZoomInListener(getContext())));
        this.toolbarItems.addElement(new ToolbarButton(getContext(), "zoomOut", "button-zoom-out", false, false, new ZoomOutButtonListener(getContext())));
        this.toolbarItems.addElement(new ToolbarButton(getContext(), "zoomToArea", "button-zoom-area", true, false, new ZoomAreaButtonListener(getContext())));
        this.toolbarItems.addElement(new ToolbarButton(getContext(), "zoom1to1", "button-zoom-actual", false, false, new Zoom1To1ButtonListener(getContext())));
        this.toolbarItems.addElement(new ToolbarSeparator(getContext(), this.getContext().getEventManager()));
        this.toolbarItems.addElement(new ToolbarButton(getContext(), "zoomFit", "button-zoom-fit", true, false, new ZoomFitButtonListener(getContext())));
        this.toolbarItems.addElement(new ToolbarButton(getContext(), "zoomSelection", "button-zoom-selection", true, false, new ZoomToFitListener(getContext())));
        this.toolbarItems.addElement(new ToolbarButton(getContext(), "selectAll", "button-select-all", true, false, new SelectAllButtonListener(getContext(), this.getContext().getEventManager())));
        this.toolbarItems.addElement(new ToolbarButton(getContext(), "reorganize", "button-reorganize", true, false, new ReorganizeButtonListener(getContext())));
        this.toolbarItems.addElement(new ToolbarButton(getContext(), "find", "button-find", true, false, new FindButtonListener(getContext())));
        this.toolbarItems.addElement(new ToolbarButton(getContext(), "help", "button-help", true, false, new StringEventAction(getContext().getEventManager(), this.strings.getProperty("link.help"))));

        // The notebook button is only added when the notebook classes can be loaded.
        try
        {
           // Either error from loading the notebook classes just leaves out this separator and
           // button.
           if (NotebookSender.getIsAvailable())
           {
              this.toolbarItems.addElement(new ToolbarSeparator(getContext(), this.getContext().getEventManager()));
              this.toolbarItems.addElement(new ToolbarButton(getContext(), "sendToNotebook", "button-send-to-notebook", true, false, new NotebookButtonListener(getContext())));
           }
        }
        catch (ExceptionInInitializerError ex)
        {
           // Do nothing - it means that we don't have access to notebook.
        }
        catch (NoClassDefFoundError ex)
        {
           // Do nothing - it means that we don't have access to notebook.
        }

        // Add in the custom buttons.
        for (int i = 1; i < 6; i++)
        {
           // Adds custom-1 to custom-5; each fires its own number as a string.
           this.toolbarItems.addElement(new ToolbarButton(getContext(), "custom-" + i, "button-custom-" + i, false, false, new EventFiringListener(getContext(), Integer.toString(i))));
        }
        this.toolbarItems.addElement(new ToolbarSeparator(getContext(), this.getContext().getEventManager()));
        this.toolbarItems.addElement(new ZoomSlider2(getContext(), "zoomSlider", "zoom-slider", true));
        // The listener gets the live overflowItems vector, so it sees whatever componentResized
        // moves there.
        this.overflowButton = new ToolbarButton(getContext(), "overflow", "button-overflow", true, false, new ToolbarOverflowButtonListener(getContext(), overflowItems));
        this.toolbarItems.addElement(this.overflowButton);
        this.logoButton = new DoubleButton(getContext(), "logo", "button-i2-logo", true, new LogoButtonListener(getContext(), this.strings.getProperty("link.logo")));
        this.toolbarItems.addElement(this.logoButton);
        
        // Add all items to an enumeration for quick access by name.
        final Enumeration e = toolbarItems.elements();
        while (e.hasMoreElements())
        {
           final ToolbarItem item = (ToolbarItem)e.nextElement();
           // A later item with the same name replaces an earlier one in this map.
           this.itemsByName.put(item.getName(), item);
        }
    }
    
    private void addVisibleItem(final ToolbarItem item, final GridBagConstraints constraints)
    {
       // Also recorded in visibleItems so componentResized can move it to the overflow list.
       add((Component)item, constraints);
       visibleItems.addElement(item);
    }
    
    private void updateLogo()
    {
       this.logoButton.setTooltipText(LocaleStrings.translate(this.strings.getProperty("toolbar.logotooltip")));
       final String staticFile = this.strings.getProperty("toolbar.logostatic");
       String anim = this.strings.getProperty("toolbar.logoanim");
       final String extra = this.strings.getProperty("toolbar.logoleftextra");
       // Animated and extra images load only when a static logo name exists; missing keys leave
       // the current images in place.
       if (staticFile != null)
       {
          this.staticLogo = getContext().getImageResource("toolbar/" + staticFile);
          this.logoButton.setImage(staticLogo);
          if (anim != null)
          {
             this.animatedLogo = getContext().getImageResource("toolbar/" + anim);
          }
          if (extra != null)
          {
             this.logoButton.setImage2(getContext().getImageResource("toolbar/" + extra));
          }
       }
   }
}
