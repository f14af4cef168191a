/*
 * Runs the hierarchy layout animation: a fraction climbs from 0 in steps of 0.1, and at each step
 * the network moves its entities to that fraction of their route and the chart is redrawn. Each
 * step runs directly on the Event Dispatch Thread, or is queued onto it otherwise. After the loop
 * ends, normally or by interruption, the chart is told the "Hierarchy" layout completed.
 */
package com.i2.i2Layout;

import com.IXVADOR.viewer.IEventManager;
import com.IXVADOR.viewer.anim.AnimationLocker;
import com.IXVADOR.viewer.anim.AnimationTask;
import com.IXVADOR.viewer.anim.AnimatorBase;

import java.awt.EventQueue;

/**
 * Thread to animate the hierarchy layout. 
 */

class HierarchyAnimate extends AnimatorBase {

	private clsNetwork mNetwork; 
	private i2NL_NetworkLayout mChart; 

	protected HierarchyAnimate(clsNetwork objNetwork, i2NL_NetworkLayout objChart, AnimationLocker locker, IEventManager eventManager) {
		super(locker, eventManager, "Hierarchy Layout");
		mNetwork = objNetwork; 
		mChart = objChart; 
	}

	@Override
	public AnimationTask getTask() {
		AnimationTask animTask = new AnimationTask() { 
			public void run() {  
				float fAnim = 0.0f; 
				// The 1.05 bound lets a step whose accumulated float lands near 1.0 still run, and
				// the min below never passes more than 1.0 on.
				while (fAnim < 1.05f) { 
					// A final copy is needed so the anonymous Runnable can capture this step's
					// value.
					final float finalAnim = Math.min(fAnim, 1.0f);
					Runnable task = new Runnable() {
						public void run() {
							mNetwork.updateEntityPositions(finalAnim); 
							mChart.redraw();
						}
					}; 
					if(EventQueue.isDispatchThread()){
						task.run();
					}else{
						EventQueue.invokeLater(task);
					}
					try { 
						Thread.sleep(40); 
						fAnim = (float) (fAnim + 0.1); 
					} catch (InterruptedException e) { 
						break; 
					} 
				} 
				Runnable task = new Runnable(){
					public void run(){
						mChart.layoutCompleted("Hierarchy");
					}
				};
				if(EventQueue.isDispatchThread()){
					task.run();
				}else{
					EventQueue.invokeLater(task);
				}
			} 

		};
		return animTask;
	}

}
