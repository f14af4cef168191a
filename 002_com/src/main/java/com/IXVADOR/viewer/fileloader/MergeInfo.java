/*
 * Holds one merge request: a URL or VLX content, but not both, plus posting and offset options.
 * The merge code reads it back through the getters. FileLoadManager uses the first pending
 * request's isToBuffer to decide whether a file-done event is raised.
 */
package com.IXVADOR.viewer.fileloader;

/**
 * Stores information about how to merge VLX content or a URL provided
 * to the library into the current chart.
 */
public class MergeInfo {

  private String mOffsetEndID;
  private String mCommand;
  private String mURL;
  private boolean mToBuffer;

  private boolean mPostSomeData;
  private boolean mPostAllData;
  private final String mVlxContent;

  public MergeInfo(String strURL, String strCommand, String offsetEndID,
                   boolean postSomeData, boolean postAllData, boolean toBuffer,
                   String vlxContent) {

    mOffsetEndID = "";
    mCommand = "";
    mURL = "";
    mToBuffer = false;
    mPostSomeData = false;
    mPostAllData = false;

    // A URL that is null or only whitespace counts as absent. So a blank URL together with content
    // is accepted, while any non-null content next to a real URL is rejected.
    if (null != strURL && strURL.trim().length() > 0 && null != vlxContent) {
      throw new IllegalArgumentException("Only one of strURL and vlxContent " +
                                         "can be set.");
    }

    mPostSomeData = postSomeData;
    mPostAllData = postAllData;

    // These assignments replace the defaults above unconditionally, so null arguments are stored
    // as null.
    mOffsetEndID = offsetEndID;
    mCommand = strCommand;
    mURL = strURL;
    mToBuffer = toBuffer;
    mVlxContent = vlxContent;
  }

  public String getOffsetEndID() {
    return mOffsetEndID;
  }

  public boolean isPostAllData() {
    return mPostAllData;
  }

  public boolean isPostSomeData() {
    return mPostSomeData;
  }

  public String getStrCommand() {
    return mCommand;
  }

  public String getStrURL() {
    return mURL;
  }

  public boolean isToBuffer() {
    return mToBuffer;
  }


  public String getVlxContent() {
    return mVlxContent;
  }
}
