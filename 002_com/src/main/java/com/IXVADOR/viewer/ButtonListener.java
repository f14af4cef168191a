/*
 * Callback notified with the GButton that was clicked.
 */
package com.IXVADOR.viewer;

public interface ButtonListener
{
	public void buttonClicked(GButton b);
}
