package com.IXVADOR.viewer;

import com.IXVADOR.viewer.chart.ChartElement;
import com.IXVADOR.viewer.chart.ValueSeries;

/**
 * Builds plain text from chart properties, optionally with a title header.
 */
class ChartTextBuilder
{
  /**
   * Textual output.
   */
  private StringBuffer body = new StringBuffer();

  /**
   * Whether or not to include a descriptive header.
   */
  private boolean includeHeader = true;

  /**
   * Key characteristics for the copy operation.
   */
  private String title = "";

  /**
   * Key characteristics for the copy operation.
   */
  private String subtitle = "";


  /**
   * Constructor.
   *
   * @param includeDescription require descriptive text in the output
   */
  protected ChartTextBuilder(final boolean includeDescription)
  {
    this.includeHeader = includeDescription;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString()
  {
    String header = title;

    // " : " is added only for a non-empty subtitle. Title "Chart" with subtitle "Name" gives
    // "Chart : Name" and a newline.
    if (!subtitle.equals(""))
    {
      header += " : " + subtitle;
    }

    header += "\n";
    String output = "";

    if (includeHeader)
    {
      output = header + body;
    }
    else
    {
      output = body.toString();
    }

    return output;
  }

  /**
   * set the title properties from the chart element.
   *
   * @param entry     the chart element to use as the element whose contents
   *                  are being copied
   * @param propName  preferred property to use as the element sub-title
   * @param replaceAt whether propName may be used as the sub-title
   */
  protected void initTitle(final ChartElement entry, final String propName,
      final boolean replaceAt)
  {
    // The first non-empty title wins. Later calls never overwrite it.
    if (title.equals(""))
    {
      title = entry.getChart().getTitle();
    }

    if (subtitle.equals(""))
    {
      // The subtitle is taken only when replaceAt is true. Once set, it stays.
      if (replaceAt)
      {
        subtitle = propName;
      }
    }
  }

  /**
   * append the property to the text.
   *
   * @param prop the property to append
   */
  protected void appendProperty(final ValueSeries prop)
  {
    body.append(prop.getSeries().getDisplayName());
    body.append(" : ");
    // Only the value at index 0 is written.
    body.append(prop.getValueName(0));
    body.append("\n");
  }


  /**
   * Determine the subtitle of the structure.
   *
   * @return String
   */
  protected String getSubtitle()
  {
    return subtitle;
  }
}
