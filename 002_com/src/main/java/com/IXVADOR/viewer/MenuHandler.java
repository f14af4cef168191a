package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartUI;

import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Encapsulates menu information.
 *
 */
public class MenuHandler {

  // Fields
  private final ChartUI mChart;
  private final Vector mMenuItems = new Vector();
  private final Hashtable mSubMenus = new Hashtable();
  private final ChartMenu mMainMenu;
  
  /**
   * Constructs MenuHandler for the ChartPanel.
   * @param chart the active Chart.
   */
  protected MenuHandler(ChartUI chart) {
    // Top-level items hang off this popup; submenus are kept separately in mSubMenus, keyed by ID.
    mMainMenu = new ChartMainMenu();
    mChart = chart;
  }

  /**
   * Adds a menu item to the vector of ContextMenuItem objects.
   * @param strMenuID the String menu ID to add.
   * @param strMenuText the String menu text to add.
   */
  protected void addMenuItem(String strMenuID, String strMenuText) {

    mMenuItems.addElement(new ContextMenuItem(mMainMenu, strMenuID, strMenuText, true));
  }
  
  /**
   * Adds a lineSeparator.
   */
  protected void addSeparator() {
    mMenuItems.addElement(new ContextMenuItem(mMainMenu, "", "-", true));
  }
  
  /**
   * Makes a line separator below this menu
   */
  protected void addSeparatorAt(String strMenuID) {

    for(int i=0; i<mMenuItems.size(); i++) {
      ContextMenuItem objMenuItem = (ContextMenuItem) mMenuItems.elementAt(i);

      if (objMenuItem.getMenuID().equals(strMenuID)){
        // The separator goes into the same menu as the matched item, right after the first match;
        // an unknown ID does nothing.
        mMenuItems.insertElementAt(new ContextMenuItem(objMenuItem.getHoldingMenu(), "", "-", true), i+1);
        return;
      }
    }
  }
  
  /**
   * Sets the enabled/disabled for a menu item
   * @param strMenuID the String menu ID.
   * @param blnEnabled the state of the menu item.
   */
  protected boolean setMenuItemState(String strMenuID, boolean blnEnabled) {
    Enumeration e = mMenuItems.elements();
  
    while(e.hasMoreElements()) {
      ContextMenuItem objMenuItem = (ContextMenuItem) e.nextElement();
    
      // Only the first item with this ID is changed; false means no item has it.
      if (objMenuItem.getMenuID().equals(strMenuID)){
        objMenuItem.setEnabled(blnEnabled);
        return true;
      }
    }
    return false;
  }
  
  /**
   * Removes all menu items form this menu
   *
   */
  protected void clearMenuItems() {
  
    // Remove all menu items from the internal component hierarchy
    mMainMenu.getAWTMenu().removeAll();
    // AWT children are removed from each submenu before the table is cleared, so menus reused
    // later start empty.
    Enumeration subs = mSubMenus.elements();
    while(subs.hasMoreElements()) {
      ChartMenu chartMenu = (ChartMenu) subs.nextElement();
      chartMenu.getAWTMenu().removeAll();
    }

    // We also have to clear out the little elements that go into our mMenuItems collection  
    mMenuItems.removeAllElements();
    // Clear the sub menu hashtable
    mSubMenus.clear();
  }
  
  /**
   * Populates and displays the menu
   *
   */
  protected void showMenu() {
    IChartPanel chartPanel = mChart.getChartPanel();
    
    // Build all Menu Items
    Enumeration e = mMenuItems.elements();
    
    while(e.hasMoreElements()) {
      ContextMenuItem objMenuItem = (ContextMenuItem) e.nextElement();
      MenuItem menuItem = objMenuItem.getMenuItem();
      // An item whose ID is also a submenu key is replaced by that submenu's AWT menu, taking the
      // item's label and enabled state. Submenu entries need such a parent item to be reachable.
      if (mSubMenus.get(objMenuItem.getMenuID()) != null)
      {
        // do the same stuff, but with a sub menu object (saved in the hashtable indexed by menu ID)
        ChartMenu menu = (ChartMenu)mSubMenus.get(objMenuItem.getMenuID());
        menuItem = menu.getAWTMenu();
        menuItem.setEnabled(objMenuItem.isEnabled());
        menuItem.setLabel(objMenuItem.getMenuText());
      }
      // The panel handles every action, so chartPanel must be a ChartPanel.
      menuItem.addActionListener((ChartPanel) chartPanel);
      objMenuItem.getHoldingMenu().getAWTMenu().add(menuItem);
    }

    // The menu becomes a child of the vdkchart panel
    chartPanel.add((PopupMenu)mMainMenu.getAWTMenu());

    // Where shall the menu be displayed within the applet
    Point ptZoomed;
    // Without a recorded location, the menu opens at the panel's top-left corner.
    if(chartPanel.getMenuLocation() != null)
      ptZoomed = chartPanel.ZoomConvert(chartPanel.getMenuLocation());
    else
      ptZoomed = new Point(0,0);

    // Where shall the menu be displayed within the display
    ((PopupMenu)mMainMenu.getAWTMenu()).show((ChartPanel) chartPanel, ptZoomed.x, ptZoomed.y);
  }
  
  /**
   * Adds an action to a submenu item.
   * Creates the sub menu item if need be
   * @param subMenuId the submenu ID
   * @param itemId the item ID
   * @param itemCaption the item caption
   */
  protected void addSubMenuItem(String subMenuId, String itemId, String itemCaption)
  {
    ChartMenu menu = null;
    // The first item for an unknown submenu ID creates that submenu; later items reuse it.
    if (mSubMenus.get(subMenuId) == null)
    {
      // If the submenu does not exist then create it
      menu = new ChartSubMenu();
      mSubMenus.put(subMenuId, menu);
    }
    else
      menu = (ChartMenu)mSubMenus.get(subMenuId);
    
    mMenuItems.addElement(new ContextMenuItem(menu, itemId, itemCaption, true));
  }
}
