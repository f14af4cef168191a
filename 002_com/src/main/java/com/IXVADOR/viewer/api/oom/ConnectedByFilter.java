package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.ChartCore;

/**
 * Public wrapper for an internal connected-by filter; all behaviour is inherited from Filter.
 */
public class ConnectedByFilter extends Filter {
	ConnectedByFilter(ChartCore aChart, com.IXVADOR.viewer.ConnectedByFilter aFilterInternal)
	{
		super(aChart, aFilterInternal);
	}
}
