/*
 * Public wrapper for an internal end type; behaviour comes from ItemType.
 */
package com.IXVADOR.viewer.api.oom;

public class EndType extends ItemType {
	EndType(com.IXVADOR.viewer.vlx.EndType aTypeInternal) {
		super(aTypeInternal);
	}
}
