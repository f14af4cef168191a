/*
 * Collects popup menu entries in order and builds the AWT menus from them only when show is
 * called. Each entry records the menu that will hold it: the root popup or a submenu created by
 * name in addSubmenuItem. show turns every entry into a menu item, puts a submenu in place of any
 * entry whose command equals that submenu's name, wires each item to the chart panel and pops up
 * the root menu at the panel's origin. Because show only appends, clear must run before the next
 * build.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartViewApi;

import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Builds and shows the chart's popup menu.
 */

public class PopupMenuBuilder
{
    private final ChartViewApi viewApi;
    /**
     * Entries in display order; a separator is an entry with an empty command and the label "-".
     */
    private final Vector entries = new Vector();
    /**
     * Submenus by name, each created on first use.
     */
    private final Hashtable menus = new Hashtable();
    private final MenuHolder rootMenu = new PopupMenuHost();

    /** Creates a new builder. */

    protected PopupMenuBuilder(ChartViewApi inViewApi)
    {
        viewApi = inViewApi;
    }

    /** Adds an item to the menu. */

    protected void addItem(String inKey, String inCaption)
    {
        entries.addElement(new MenuEntry(rootMenu, inKey, inCaption, true));
    }

    /** Adds a line to the menu. */

    protected void addSeparator()
    {
        entries.addElement(new MenuEntry(rootMenu, "", "-", true));
    }

    /** Inserts a separator after a key. */

    protected void insertSeparatorAfter(String inKey)
    {
        // Only the first entry with the key gets a separator, placed in the same menu as that
        // entry; an unknown key changes nothing.
        for (int i = 0; i < entries.size(); i++) {
            MenuEntry entry = (MenuEntry)entries.elementAt(i);
            if (entry.getCommand().equals(inKey)) {
                entries.insertElementAt(new MenuEntry(entry.getOwner(), "", "-", true), i + 1);
                return;
            }
        }
    }

    /** Enables an item. */

    protected boolean setEnabled(String inCommand, boolean inValue)
    {
        for (Enumeration iter = entries.elements(); iter.hasMoreElements();) {
            MenuEntry entry = (MenuEntry)iter.nextElement();
            // Only the first matching entry changes; false means no entry has that command.
            if (entry.getCommand().equals(inCommand)) {
                entry.setEnabled(inValue);
                return true;
            }
        }
        return false;
    }

    /** Resets all entries. */

    protected void clear()
    {
        rootMenu.getMenu().removeAll();
        for (Enumeration iter = menus.elements(); iter.hasMoreElements();) {
            ((MenuHolder)iter.nextElement()).getMenu().removeAll();
        }
        entries.removeAllElements();
        menus.clear();
    }

    /** Shows the menu. */

    protected void show()
    {
        ChartPanel2 panel = viewApi.getChartPanel();
        for (Enumeration iter = entries.elements(); iter.hasMoreElements();) {
            MenuEntry s = (MenuEntry)iter.nextElement();
            MenuItem item = s.createMenuItem();
            // An entry whose command names a submenu shows that submenu, which takes the entry's
            // label and enabled state.
            if (menus.get(s.getCommand()) != null) {
                item = ((MenuHolder)menus.get(s.getCommand())).getMenu();
                item.setEnabled(s.isEnabled());
                item.setLabel(s.getLabel());
            }
            item.addActionListener((ChartPanel)panel);
            s.getOwner().getMenu().add(item);
        }
        panel.add((PopupMenu)rootMenu.getMenu());
        Point origin;
        if (panel.getOrigin() != null) {
            // The stored origin is converted to chart coordinates; without one the menu opens at
            // point 0,0 of the panel.
            origin = panel.toChartPoint(panel.getOrigin());
        }
        else {
            origin = new Point(0, 0);
        }
        ((PopupMenu)rootMenu.getMenu()).show((ChartPanel)panel, origin.x, origin.y);
    }

    /** Adds a submenu. */

    protected void addSubmenuItem(String inName, String inCommand, String inLabel)
    {
        MenuHolder subMenu = (MenuHolder)menus.get(inName);
        // An existing name reuses its submenu, so repeated calls add to the same submenu.
        if (subMenu == null) {
            subMenu = new MenuHost();

            menus.put(inName, subMenu);
        }
        MenuEntry item = new MenuEntry(subMenu, inCommand, inLabel, true);
        entries.addElement(item);
    }
}
