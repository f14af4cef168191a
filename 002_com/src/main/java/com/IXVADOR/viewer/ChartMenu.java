package com.IXVADOR.viewer;

import java.awt.Menu;

// Class to help implement right-click menus
abstract class ChartMenu
{
	/**
	 * Subclass constructors set this, and it stays null until then.
	 */
	private Menu mMenu = null;

	protected Menu getAWTMenu()
	{
		return mMenu;
	}
	
	protected void setAWTMenu(final Menu menu)
	{
		mMenu = menu;
	}
}
