package com.IXVADOR.viewer;

/** Defines an interface for a client method, that can use named keys to get values */
public interface KeyValueLookup {
  /**
   * The param argument is passed with the key; its meaning is left to implementations.
   */
  Object lookupValue(String key, String param);
}
