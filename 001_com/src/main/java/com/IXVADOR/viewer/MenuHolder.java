package com.IXVADOR.viewer;

import java.awt.Menu;

/* Base class for classes that hold a Menu */
abstract class MenuHolder {
  /**
   * Stays null until setMenu is called, so getMenu can return null.
   */
  private Menu menu = null;

  protected Menu getMenu() {
    return menu;
  }

  protected void setMenu(Menu menu) {
    this.menu = menu;
  }
}
