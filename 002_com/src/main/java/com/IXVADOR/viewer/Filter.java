package com.IXVADOR.viewer;

import com.IXVADOR.viewer.vlx.Item;

/**
 * Abstract filter class. Must be extended before its instances can be used.
 */
public abstract class Filter{
	
	/**
	 * A filter starts off and has no effect until switched on.
	 */
	private boolean mIsOn = false;
	
	protected abstract boolean needsFiltering(Item item);
	
	/**
	 * Returns the key used to identify this filter.
	 * @return
	 */
	public abstract String getKey();
	
	public boolean getOnState(){
		return mIsOn;
	}
	
	protected void setOnState(boolean state){
		mIsOn = state;
	}
	
	/**
	 * Filters are equal when their keys are equal, and hashCode matches that, so getKey must be
	 * non-null and must not change.
	 */
	@Override
	public boolean equals(Object obj){
		if(super.equals(obj)){
			return true;
		}
		
		if(obj instanceof Filter){
			return getKey().equals(((Filter)obj).getKey());
		}
		
		return false;
	}

	@Override
	public int hashCode(){
		return getKey().hashCode();
	}
}
