/*
 * A checked exception that SignatureVerifier.verify throws when the decoded digest does not match
 * the expected one. Its four constructors pass the message, the cause, or both straight to
 * Exception.
 */
package com.alveto;

/**
 * Signals a signature verification problem.
 */
public class SignatureException extends Exception
{
    public SignatureException()
    {
          super();
      }


    public SignatureException(String msg)
    {
          super(msg);
      }

      public SignatureException(String message, Throwable cause)
      {
          super(message, cause);
      }

      public SignatureException(Throwable cause)
      {
          super(cause);
      }

}
