package com.IXVADOR.viewer;

/**
 * This interface defines 'Listener' object.
 * All Listener classes are supposed to implement that inteface and put some logic to the 'onUpdate' method.
 * It's needed to provide interface for'distributor' object to be able to notify all the additional objects.
 * Based on java.util.Observer and similar.
 *
 */
public interface Listener {

  /** 
   * Updates this listener according to distributor object changes.
   * @param   theSource   the distributor object.
   * @param   theObject   additional data passed to this method.
   */
  public void onUpdate(Listenable theSource, Object theObject);
}
