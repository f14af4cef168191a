package com.IXVADOR.viewer;

import java.awt.Menu;

/**
 * A menu holder wrapping a <code>java.awt.Menu</code>.
 */
class MenuHost extends MenuHolder
{
   
   /** Constructor to build a new instance of this class. */ 
   protected MenuHost()
   {
      // Each holder gets its own new Menu, passed to MenuHolder.
      Menu newMenu = new Menu();
      super.setMenu(newMenu);
   }
   
   
}
