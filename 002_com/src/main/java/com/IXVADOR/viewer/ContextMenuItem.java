package com.IXVADOR.viewer;

import java.awt.MenuItem;

/** Stores information on items held in the chart's right-click menus, to allow
 *  a <tt>java.awt.MenuItem</tt> to be created when the menu is actually displayed.
 */
class ContextMenuItem
{
	/** Menu that owns (i.e. holds) this menu item.
	 */
	private final ChartMenu mHoldingMenu;

	/** Unique ID of the menu item - notified when an item is selected.
	 */
	private final String mMenuID;

	/** Text displayed as the menu item's label.
	 */
	private final String mMenuText;

	/** Store the enabled state requested from the calling method.
	 */
	private boolean mEnabled;

	/** Initialize this menu item - store its holding menu, unique item ID and text.
	 *  @param  holdingMenu  Menu that this menu item should be stored in.
	 *  @param  MenuID       Unique ID of this menu item.
	 *  @param  MenuText     Text to be displayed as the menu item's label.
	 *  @param  Enabled      Whether the menu item is enabled for user selection.
	 */
	protected ContextMenuItem(final ChartMenu holdingMenu, final String MenuID, final String MenuText, final boolean Enabled)
	{
		mMenuID = MenuID;
		mMenuText = MenuText;

		mEnabled = Enabled;
		mHoldingMenu = holdingMenu;
	} // ContextMenuItem

	/** Returns a <tt>java.awt.MenuItem</tt> object using the unique ID,
	 *  menu text and enabled state that was passed into the constructor.
	 *  @return  A new <tt>MenuItem</tt> that can be used by the calling method.
	 */
	protected MenuItem getMenuItem()
	{
		// A new MenuItem is built on each call, so setEnabled changes show the next time the menu
		// is built. The action command carries the ID, so a selection can be identified whatever
		// the label text.
		MenuItem menuItem = new MenuItem(mMenuText);
		menuItem.setActionCommand(mMenuID);
		menuItem.setEnabled(mEnabled);
		return menuItem;
	} // getMenuItem

	protected ChartMenu getHoldingMenu()
	{
		return mHoldingMenu;
	} // getHoldingMenu

	/** Returns the ID of this menu item - this is the value passed into the constructor.
	 *  @return  Unique menu ID.
	 */
	protected String getMenuID()
	{
		return mMenuID;
	} // getMenuID

	/** Returns the text of this menu item - this is the value passed into the constructor.
	 *  @return  Menu Text.
	 */
	protected String getMenuText()
	{
		return mMenuText;
	} // getMenuText

	/**
	 * This affects only MenuItems created after the call. Items already built keep their state.
	 */
	protected void setEnabled(final boolean enabled)
	{
		mEnabled = enabled;
	}

	protected boolean isEnabled()
	{
		return mEnabled;
	}
} // class ContextMenuItem
