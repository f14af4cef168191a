package com.IXVADOR.viewer;

/**
 * Class used to notify interested parties that the visibilty of an item has changed.
 */
public class VisibilityChangeNotifier extends Listenable {
}
