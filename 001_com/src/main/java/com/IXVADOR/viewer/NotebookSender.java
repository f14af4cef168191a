/*
 * Wraps a native library that sends a string to the Notebook, and records at class load whether
 * that library can be used.
 */
package com.IXVADOR.viewer;

class NotebookSender
{
  native void send(String paramString);

  native boolean isLowIntegrityProcess();

  /**
   * available becomes true only after the library loads and the version check passes. Because the
   * declaration below has no initializer, it does not reset the value set here.
   */
  static
  {
    try {
      System.loadLibrary("NotebookSender");
      if ((System.getProperty("java.version").compareTo("1.6.0_10") < 0) &&
        (new NotebookSender().isLowIntegrityProcess())) {
        System.err.println("Prior to JRE 1.6.0_10, Notebook Sender is unavailable in Internet Explorer Protected Mode");
      } else {
        available = true;
      }
    } catch (UnsatisfiedLinkError e) {
      System.err.println("Unable to load notebook sender dll");
      System.err.println(e.getMessage());
    }
  }

  private static boolean available;

  public static boolean getIsAvailable() {
    return available;
  }
}
