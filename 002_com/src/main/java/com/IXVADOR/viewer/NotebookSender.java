package com.IXVADOR.viewer;

class NotebookSender {
  /**
   * This stays false unless the library loads and the protected-mode check allows it.
   */
  private static boolean mAvailable;
  
  static {
    try {
      System.loadLibrary("NotebookSender");

      // Before JRE 1.6.0_10 the notebook sender cannot be used from a low integrity
      // process (Internet Explorer Protected Mode), so it is disabled in that case.
      String jreVersion = System.getProperty("java.version"); 
      // This is a plain string comparison, and it calls native code, so the library must already
      // be loaded.
      if (jreVersion.compareTo("1.6.0_10") < 0 && new NotebookSender().isLowIntegrityProcess()) {
        System.err.println("Prior to JRE 1.6.0_10, Notebook Sender is unavailable in Internet Explorer Protected Mode");
      } else {
        mAvailable = true;
      }
      
    } catch (UnsatisfiedLinkError ex) {
      // A missing library is only logged; the sender then reports that it is unavailable.
      System.err.println("Unable to load notebook sender dll");
      System.err.println(ex.getMessage());
    }  
	}
	
  native void send(String message);
  native boolean isLowIntegrityProcess();
  
  public static boolean getIsAvailable() {
    return mAvailable;
  }
}
