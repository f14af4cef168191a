/*
 * Holds one result for a later reader; resultSet records whether setResult ran, so a deliberately
 * set null is not reported, while reading before any set logs an error and returns null.
 */
package com.IXVADOR.viewer.b;

import com.IXVADOR.viewer.EventLogger;
import com.IXVADOR.viewer.EventManager;

public class ResultHolder
{
    private final EventLogger logger;
    
    private Object result;
    private boolean resultSet = false;
    
    public ResultHolder(EventLogger logger)
    {
        this.logger = logger;
    }
    
    public void setResult(final Object result)
    {
        this.resultSet = true;
        this.result = result;
    }
    
    public Object getResult()
    {
        if (!this.resultSet) logger.log(EventManager.EventType.ERROR, "Result has not yet been set.");
        return this.result;
    }
}
