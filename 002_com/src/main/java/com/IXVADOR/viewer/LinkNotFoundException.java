package com.IXVADOR.viewer;

/**
 * An exception class for VDK Chart viewer.
 */
public class LinkNotFoundException extends Exception 
{
   /**
    * Constructs an instance of <code>LinkNotFoundException</code> with no detail message.
    */
   public LinkNotFoundException()
   {
      // Message and cause both stay null.
      super();
   }

   
   /**
    * Constructs an instance of <code>LinkNotFoundException</code> with the specified detail message.
    * @param msg The detail message.
    */
   public LinkNotFoundException(String msg)
   {
      super(msg);
   }
   
   
   /**
    * Constructs an instance of <code>LinkNotFoundException</code> with the specified detail
    * message and cause.
    * @param msg The detail message.
    * @param cause The Throwable that led to this exception.
    */
   public LinkNotFoundException(String msg, Throwable cause)
   {
      // Both message and cause are kept; getCause returns the given Throwable.
      super(msg, cause);
   }
   
   
   /**
    * Constructs an instance of <code>LinkNotFoundException</code> with the specified cause.
    * @param cause The Throwable that led to this exception.
    */
   public LinkNotFoundException(Throwable cause)
   {
      // The message becomes cause.toString() when cause is not null.
      super(cause);
   }
}
