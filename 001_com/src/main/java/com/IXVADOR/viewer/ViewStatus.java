package com.IXVADOR.viewer;

import java.util.Date;

/**
 * Indicates the state and configuration of the viewer
 */
public interface ViewStatus {

	/**
	 * Page numbers are plain ints; the interface sets no base or range.
	 */
	int getCurrentPage();
	void setCurrentPage(int page);
	void setPageLoaded(int page, boolean forward);
	int getPageCount();
	void setRotation(int setAngle);
	Date getLastModified();
	boolean isDirty();
	boolean isReady();
	void setDirty(boolean pState);
}
