package com.IXVADOR.viewer;

/** Splits a token around occurrences of the character '1'. */
public class ParsedToken {

  private boolean hasSuffix = false;
  private boolean hasPrefix = false;
  private String prefix;
  private char suffix;

  /** A leading character before a '1' at index 1 becomes the prefix; the character before the next '1' becomes the suffix. */
  protected ParsedToken(String strToken) {
    // get first occurance of '1'
    int digitIndex = strToken.indexOf('1');
    // Example: "a1b1" gives prefix "a" and suffix 'b'; "ab1" has no prefix and gives suffix 'b'.
    if (digitIndex == 1) {
      prefix = strToken.substring(0, digitIndex);
      hasPrefix = true;
      // The search resumes after the first '1', so the suffix comes from the second occurrence.
      digitIndex = strToken.indexOf("1", digitIndex + 1);
    } else if (digitIndex == 0) {
      digitIndex = strToken.indexOf("1", digitIndex + 1);
    }

    if (digitIndex > 0) {
      suffix = strToken.charAt(digitIndex-1);
      hasSuffix = true;
    }
  }

  /** @return boolean Whether a suffix character was found */
  protected boolean isSuffixFound() {
    return hasSuffix;
  }

  /** @return boolean Whether a prefix was found */
  protected boolean isPrefixed() {
    return hasPrefix;
  }

  /** @return char the suffix character, if one is found */
  protected char getSuffix() {
    return suffix;
  }

  /** @return the prefix, or null if none was found */
  protected String getPrefix() {
    return prefix;
  }
}
