/*
 * Collects chart drawing ends and contracts them towards one point, then hides them. doLayout
 * either hides the ends at once or, on the Event Dispatch Thread, starts a ContractorAnimate. That
 * animator calls repositionEnds once per step and hideEnds at the end, and tells the shared
 * completion handler when it has finished.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.anim.AnimationLocker;
import com.IXVADOR.viewer.anim.IAnimator;
import com.IXVADOR.viewer.api.IChart;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingEnd;

import java.awt.EventQueue;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

public class Contractor {
	private final IChart mChart;
	private final Point mMasterPoint;
	/**
	 * Holds ContractingEnd wrappers only; repositionEnds and hideEnds cast each element back to
	 * that type.
	 */
	private final Vector mEndsToContract = new Vector();
	private ContractCompletionHandler mCompletionHandler = null;
	private final AnimationLocker mLocker;
	
	protected Contractor(IChart chart, Point contractPoint, ContractCompletionHandler completionHandler, AnimationLocker locker) {
		mChart = chart;
		mMasterPoint = contractPoint;
		mCompletionHandler = completionHandler;
		mLocker = locker;
	}
	
	protected void addEnd(ChartDrawingEnd drawingEnd) {
		mEndsToContract.addElement(new ContractingEnd(drawingEnd));
	}
	
	/**
	 * numSteps must be non-zero. Multiplying before dividing makes step numSteps reach the
	 * contract point.
	 */
	protected void repositionEnds(int numSteps, int currentStep) {
		Enumeration ends = mEndsToContract.elements();
		while (ends.hasMoreElements()) {
			ContractingEnd contractingEnd = (ContractingEnd) ends.nextElement();
			ChartDrawingEnd end = contractingEnd.getDrawingEnd();
			Point startPoint = contractingEnd.getStartPoint();
			
			// Move each end the given fraction of the way towards the contract point
			
			int dx = ((startPoint.x - mMasterPoint.x) * currentStep) / numSteps;
			int dy = ((startPoint.y - mMasterPoint.y) * currentStep) / numSteps;
			
			end.setPosition(new Point(startPoint.x - dx, startPoint.y - dy));
		}
	}
	
	protected void doLayout(boolean animate) {
		// With no ends there is nothing to do, and the completion handler is never notified.
		if (mEndsToContract.size() == 0) {
			return;
		}
		
		if (animate) {
			// The check runs before the handler is notified, so a call from another thread leaves
			// the handler untouched.
			if (!EventQueue.isDispatchThread()) {
				throw new IllegalStateException("ContractorAnimate must run on the Event Dispatch Thread.");
			}
			// The matching animatedContractCompleted call is made by ContractorAnimate once its
			// last step has been drawn.
			mCompletionHandler.animatedContractStarted();
			
			IAnimator conAnim = new ContractorAnimate(mChart, this, mCompletionHandler, mLocker);
			
			conAnim.start();
		} else {
			// The non-animated path skips repositioning and calls neither handler method.
			hideEnds();
		}
	} 
	
	protected void hideEnds() {
		Enumeration ends = mEndsToContract.elements();
		while (ends.hasMoreElements()) {
			ContractingEnd contractingEnd = (ContractingEnd) ends.nextElement();
			// Only visibility changes; each end keeps whatever position it last had.
			contractingEnd.getDrawingEnd().setShown(false);
		}
	} 
 }
