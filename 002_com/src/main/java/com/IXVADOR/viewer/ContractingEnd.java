/*
 * Pairs a drawing end with a copy of its position taken at construction, so the start point stays
 * fixed while the end moves.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.vlx.ui.ChartDrawingEnd;

import java.awt.Point;

class ContractingEnd
{
	private final ChartDrawingEnd mDrawingEnd;
	
	private final Point mStartPoint;
	
	protected ContractingEnd(final ChartDrawingEnd drawingEnd)
	{
		mDrawingEnd = drawingEnd;
		mStartPoint = new Point(drawingEnd.getPosition());
	}

	protected ChartDrawingEnd getDrawingEnd()
	{
		return mDrawingEnd;
	}

	protected Point getStartPoint()
	{
		return mStartPoint;
	}
}
