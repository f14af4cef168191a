package com.IXVADOR.viewer;

import java.util.Vector;

/**
 * Marks some kind of object that can provide a list of 
 * items. 
 */
public interface ItemSource
{

	Vector getItems();
}
