/*
 * Maps a two-part, pipe-separated spec to TRUE, FALSE or null, depending on which part matches a
 * key, ignoring case.
 */
package com.IXVADOR.viewer;

import java.util.Vector;

public class FilterEvaluator
implements KeyValueLookup {
   @Override
   public Object lookupValue(String spec, String key) {
      Object object = null;
      StringSplitter stringSplitter = new StringSplitter(spec);
      Vector vector = stringSplitter.split("|");
      String first = (String)vector.elementAt(0);
      String second = (String)vector.elementAt(1);
      // For spec yes|no, key yes gives TRUE, no gives FALSE and anything else null; an empty first
      // part yields TRUE for other keys.
      if (!first.equalsIgnoreCase(key) && (second.equalsIgnoreCase(key) || first.length() != 0)) {
         if (second.equalsIgnoreCase(key) || second.length() == 0) {
            object = Boolean.FALSE;
         }
      } else {
         object = Boolean.TRUE;
      }
      return object;
   }
}
