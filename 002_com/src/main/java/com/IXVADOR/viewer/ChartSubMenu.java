/*
 * Chart menu whose AWT menu is a new plain Menu.
 */
package com.IXVADOR.viewer;

import java.awt.Menu;

class ChartSubMenu extends ChartMenu
{
	protected ChartSubMenu()
	{
		super();
		setAWTMenu(new Menu());
	}
}
