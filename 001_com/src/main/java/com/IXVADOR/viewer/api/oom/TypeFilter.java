/*
 * Wraps a native type filter so it gets the shared Filter behaviour.
 */
package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.ChartCore;

public class TypeFilter extends Filter
{
	TypeFilter(ChartCore core,com.IXVADOR.viewer.TypeFilter filter)
	{
		super(core,filter);
	}
}
