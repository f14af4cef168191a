package com.IXVADOR.viewer;

import java.awt.PopupMenu;

/**
 * A menu holder wrapping a <code>java.awt.PopupMenu</code>.
 * @see MenuHolder
 */ 
class PopupMenuHost extends MenuHolder
{
   
   /** Constructor to build a new instance of this class. */ 
   protected PopupMenuHost()
   {
      // Each holder gets its own new PopupMenu, passed to MenuHolder.
      PopupMenu newMenu = new PopupMenu();
      super.setMenu(newMenu);
   }
   
   
}
