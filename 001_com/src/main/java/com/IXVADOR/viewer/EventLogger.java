package com.IXVADOR.viewer;

import com.IXVADOR.viewer.EventManager.EventType;

/**
 * Interface for loggers.
 */
public interface EventLogger
{
    /**
     * Sets the level of the logger.
     * 
     * @param loggerLevel the logger level.
     */
    void setLevel(int loggerLevel);

    /**
     * Sets buffer size the logger.
     * 
     * @param bufferSize the buffer size.
     */
    void setBufferSize(int bufferSize);

    /**
     * Logs an empty {@link EventType} entry.
     * 
     * @param type the type of log to record.
     */
    void log(EventType type);

    /**
     * Logs an {@link EventType} entry.
     * 
     * @param type the type of log to record.
     * @param error the error to record.
     */
    void log(EventType type, String error);

    /**
     * Logs an {@link EventType} entry.
     * 
     * @param type the type of log to record.
     * @param error the error to record.
     * @param excpetion the exception to record.
     */
    void log(EventType type, String error, Exception excpetion);

    /**
     * Gets this log as a string.
     * 
     * @return the log as a string.
     */
    String getLogFile();

    /**
     * Sets this log to verbose mode.
     * 
     * @param verbose <code>true</code> to make this log
     *          verbose.
     */
    void setVerbose(boolean verbose);

    /**
     * Gets whether this log is verbose.
     * 
     * @return <code>true</code> if this log is
     *           verbose.
     */
    boolean isVerbose();

    /**
     * Sets whether new entries are copied to the
     * console output.
     * 
     * @param copy <code>true</code> if new entries
     *          are to be copied.
     */
    void setConsoleOutput(boolean copy);
}
