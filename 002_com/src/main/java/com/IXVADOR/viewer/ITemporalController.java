package com.IXVADOR.viewer;

import com.IXVADOR.timebar.TimeZoneIDMapper;
import com.IXVADOR.viewer.vlx.ui.Fader;

import java.util.TimeZone;

/**
 * The TemporalController interface contains methods for controlling all temporal stuff.
 *
 */
public interface ITemporalController {
  
  /**
   * Get the fading lines state.
   * @return the fading lines state.
   */
  public boolean getThemelinesShown();
  
  /**
   * Set the fading lines state.
   * @param theNewState the state to set.
   */
  public void setThemelinesShown(boolean theNewState);
  
  /**
   * Check whether there is any chart attribute marked as fading (not thematics, not event durations).
   */
  public boolean isFadingShown();
  
  /**
   * Check whether the Controlling is on.
   */
  public boolean isControllingOn();
  
  /**
   * Set the applet to respect or ignore the stream Controlling proeprties.
   * @param newValue to be set.
   */
  public void setRespectControlling(boolean newValue);

  /**
   * Get the current state of the timebar
   * @return Current state of the timebar.
   */
  public boolean getTimebarShown();

  /**
   * Set the current state of the timebar
   * @param newState the new state of the timebar
   */
  public void setTimebarShown(boolean newState);

  /**
   * Auto-generate thematics.
   */
  public void autoGenerateThemes(String typesList, int maxThemes);
  
  /**
   * Reflects the  temporal mode on via some buttons
   *
   * @param calcThemes whether themes are generated as well, when the mode is switched on
   */
  public void setTemporalModeOn(boolean isOn, boolean calcThemes, String themeTypesList, int maxThemes);

  /**
   * Sets the fading level and redraws the chart.
   * @param newLevel fading level to set.
   */
  public void setFadingLevel(float newLevel);

  /**
   * Gets current fading level
   * @return the current fading level
   */
  public float getFadingLevel();
  
  /**
   * Gets current timebar's time zone
   * @return the current timezone
   */
  public TimeZone getTimebarTimeZone();
  
  /**
   * Sets current timebar's time zone
   * @param timeZoneId a timezone id
   */
  public void setTimebarTimeZone(String timeZoneId);
  
  /**
   * Sets static Fader instance.
   * @param theFader Fader instance to be set.
   */
  public void setFader(Fader theFader);
  
  /**
   * Returns the TimeZoneIDMapper for the current timebar
   * @return the time zone ID mapper
   */
  public TimeZoneIDMapper getTimeZoneIDMapper();
}
