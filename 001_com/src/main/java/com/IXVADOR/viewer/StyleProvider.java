package com.IXVADOR.viewer;

import xml.Style;

/**
 * Something that can provide a style. 
 */
public interface StyleProvider
{
	Style getStyle();
	
}
