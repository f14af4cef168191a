package com.IXVADOR.viewer;

/**
 * Is an object which is able to handle incoming commands.
 */
public interface CommandHandler
{
   /**
    * Called when the command is issued.
    * 
    * @param dataset The data set sending the event.
    * @param command The command object sent by the data set.
    */
   public void handle(ChangeSupport dataset, final Object command);
}
