package com.IXVADOR.viewer;

/**
 * An exception class for VDK Chart viewer.
 */
public class ViewerException extends Exception 
{
   /**
    * Constructs an instance of <code>ViewerException</code> with no detail message.
    */
   public ViewerException()
   {
      // Message and cause both stay null.
      super();
   }

   
   /**
    * Constructs an instance of <code>ViewerException</code> with the specified detail message.
    * @param msg The detail message.
    */
   public ViewerException(String msg)
   {
      super(msg);
   }
   
   
   /**
    * Constructs an instance of <code>ViewerException</code> with the specified detail
    * message and cause.
    * @param msg The detail message.
    * @param cause The Throwable that led to this exception.
    */
   public ViewerException(String msg, Throwable cause)
   {
      // Both message and cause are kept; getCause returns the given Throwable.
      super(msg, cause);
   }
   
   
   /**
    * Constructs an instance of <code>ViewerException</code> with the specified cause.
    * @param cause The Throwable that led to this exception.
    */
   public ViewerException(Throwable cause)
   {
      // The message becomes cause.toString() when cause is not null.
      super(cause);
   }
}
