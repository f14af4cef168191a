package com.IXVADOR.viewer;

import java.awt.MenuItem;

/** Wrapper for a {@link MenuItem}, providing additional functionality. */
class MenuEntry {
  
  private final MenuHolder owner;
  private final String command;
  private final String label;
  private	  boolean enabled;

  protected MenuEntry(MenuHolder owner, String command, String label, boolean enabled) {
    this.command = command;
    this.label   = label;
    this.enabled = enabled;
    this.owner   = owner;
  }

  /** Calling this gives an instance of a java.awt.MenuItem, ready to be added to a Menu. */
  protected MenuItem createMenuItem() {
    // Each call builds a new MenuItem from the current fields. Later setEnabled calls here do not
    // reach items already created.
    MenuItem menuItem = new MenuItem(label);
    menuItem.setActionCommand(command);
    menuItem.setEnabled(enabled);
    return menuItem;
  }

  protected MenuHolder getOwner() {
	  return owner;
  }
  
  protected String getCommand() {
	  return command;
  }
  
  protected String getLabel() {
	  return label;
  }
  
  protected void setEnabled(boolean enabled) {
	  this.enabled = enabled;
  }
  
  protected boolean isEnabled() {
	  return enabled;
  }
}
