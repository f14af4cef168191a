package com.IXVADOR.viewer.api.oom;

/**
 * The LinkType class represents an link type in a VDK document, and is used to access an
 * link's type.
 */
public class LinkType extends ItemType {
	/**
	 * Package-private; instances come from Schema, Link.getType and ItemType.create.
	 */
	LinkType(com.IXVADOR.viewer.vlx.LinkType linkTypeInternal) {
		super(linkTypeInternal);
	}
}
