/*
 * Wraps a native connected-by filter so it gets the shared Filter behaviour.
 */
package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.ChartCore;

public class ConnectedByFilter extends Filter
{
	ConnectedByFilter(ChartCore core,com.IXVADOR.viewer.ConnectedByFilter filter)
	{
		super(core,filter);
	}
}
