/*
 * Animates the Peacock2 layout by stepping a path percent from 0 to 100, one step every 20 ms.
 * Each step moves the entities through Peacock2 and redraws the network layout, running directly
 * on the Event Dispatch Thread or queued onto it. Completion of "Peacock2" is then reported.
 */
package com.i2.i2Layout;

import com.IXVADOR.viewer.IEventManager;
import com.IXVADOR.viewer.anim.AnimationLocker;
import com.IXVADOR.viewer.anim.AnimationTask;
import com.IXVADOR.viewer.anim.AnimatorBase;

import java.awt.EventQueue;

/**
 * Thread to animate the Peacock2 layout.
 */

class ThreadAnimate extends AnimatorBase { 
	
	private Peacock2 mPeacock2; 
	
	protected ThreadAnimate(Peacock2 parent, AnimationLocker locker, IEventManager eventManager) {
		super(locker, eventManager, "Peacock2 Layout");
		mPeacock2 = parent; 	
	}

	@Override
	public AnimationTask getTask() {
		AnimationTask animTask = new AnimationTask() {
			public void run() { 
				int i = 0; 	
				// Takes 101 steps; the step at 100 places entities at their final positions.
				while (i <= 100) { 
					// A final copy is needed so the Runnable can capture this percent.
					final int it = i;
					Runnable task = new Runnable() {
						public void run() {
							mPeacock2.updateEntityPositions(it); 
							mPeacock2.getNetworkLayout().redraw();	
						}
					}; 
					if(EventQueue.isDispatchThread()){
						task.run();
					}else{
						EventQueue.invokeLater(task);
					}
					try { 
						Thread.sleep(20); 
						i++; 
					} catch (InterruptedException e) { 
						break; 
					} 
				} 
				Runnable task = new Runnable(){
					public void run(){
						mPeacock2.getNetworkLayout().layoutCompleted("Peacock2");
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
