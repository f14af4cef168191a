/*
 * Chart menu whose AWT menu is a new PopupMenu.
 */
package com.IXVADOR.viewer;

import java.awt.PopupMenu;

class ChartMainMenu extends ChartMenu
{
	protected ChartMainMenu()
	{
		super();
		setAWTMenu(new PopupMenu());
	}
}
