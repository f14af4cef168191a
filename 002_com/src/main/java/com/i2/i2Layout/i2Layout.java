package com.i2.i2Layout;

import com.IXVADOR.viewer.IEventManager;
import com.IXVADOR.viewer.anim.AnimationLocker;

/**
 *****************************************************************************************************************************
 *
 * The i2Layout interface is implemented by layout algorithms to be able to work with timed world layout
 * 
 *****************************************************************************************************************************
 */
public interface i2Layout
{
    public void setAnimate( boolean bState );
    public boolean getAnimating();
    public void setNetworkLayout( i2NL_NetworkLayout objLayout );
    /**
     * Two overloads are offered; the second adds the blnSingleStep flag.
     */
    public void doLayout( AnimationLocker objAnimLocker, IEventManager objEventManager  );
    public void doLayout( AnimationLocker objAnimLocker, IEventManager objEventManager, boolean blnSingleStep );
    /**
     * Separation is held as a double by implementations.
     */
    public void setTargetSeparation( double dTargetSeparation );
    public double getTargetSeparation();
    public void readNetwork();

	
}   // class i2Layout
