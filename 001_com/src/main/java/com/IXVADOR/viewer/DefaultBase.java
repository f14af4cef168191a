/*
 * Empty subclass of ChangeSupport that inherits all of its behaviour and adds nothing of its own.
 */
package com.IXVADOR.viewer;

public class DefaultBase extends ChangeSupport {}
