/*
 * Clickable text canvas that draws one string in blue, switches to another colour while the mouse
 * is over it, and sends an ActionEvent to each registered listener on a click. Listeners live in a
 * Hashtable keyed by themselves, so adding the same listener twice keeps one entry. Its minimum
 * and preferred size are the measured text width by 14 pixels, and the text is drawn against the
 * right edge near the bottom. RuntimeExceptions thrown in the click, hover and paint handlers are
 * reported through the event manager.
 */
package com.IXVADOR.viewer.ui;

import com.IXVADOR.viewer.EventManager;
import com.IXVADOR.viewer.IEventManager;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;

public class TagLine extends Canvas implements MouseListener {
	
		private static final Font FONT = new Font("Helvetica", Font.PLAIN, 11);
		private static final int HEIGHT = 14;
		private static final Color NORMAL_COLOUR = Color.blue;
		
		/**
		 * Each listener is both key and value; adding and removing are synchronized, but the
		 * notification loop in mouseClicked takes no lock.
		 */
		private final Hashtable mActionListeners = new Hashtable(1);
		
		private final String mText;
		private final IEventManager mEventManager;
		
		private int mWidth = 10;
		
		public TagLine(final String text, final IEventManager eventManager) {
			mEventManager = eventManager;
			setFont(FONT);
			mText = text;
			// The width is measured once here from the font metrics, replacing the default of 10,
			// so later text changes cannot occur because the text is final.
			mWidth = getFontMetrics(FONT).stringWidth(mText);
			setForeground(NORMAL_COLOUR);
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			addMouseListener(this);
		}
		
		public synchronized void addActionListener(final ActionListener listener) {
			mActionListeners.put(listener, listener);
		}
		
		public synchronized void removeActionListener(final ActionListener listener) {
			mActionListeners.remove(listener);
		}
		
		public void mouseClicked(final MouseEvent e) {
			try {
				final Enumeration eActListeners = mActionListeners.elements();
				while (eActListeners.hasMoreElements()) {
					final ActionListener actListener = (ActionListener)eActListeners.nextElement();
					// Each click sends a new ACTION_PERFORMED event with an empty command to each
					// listener in table order; an exception from one listener stops delivery to
					// the rest.
					actListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
				}
			} catch (final RuntimeException re) {
				mEventManager.raiseException(EventManager.Event.ERROR, "Error running 'TagLine.mouseClicked': " + re.getLocalizedMessage(), re);
			}
		}
		
		public void mouseEntered(final MouseEvent e) {
			try {
				setForeground(Color.decode("#FE7F27"));
				repaint();
			} catch (final RuntimeException re) {
				mEventManager.raiseException(EventManager.Event.ERROR, "Error running 'TagLine.mouseEntered': " + re.getLocalizedMessage(), re);
			}
		}
		
		public void mouseExited(final MouseEvent e) {
			try {
				setForeground(NORMAL_COLOUR);
				repaint();
			} catch (final RuntimeException re) {
				mEventManager.raiseException(EventManager.Event.ERROR, "Error running 'TagLine.mouseExited': " + re.getLocalizedMessage(), re);
			}
		}
		
		public void mousePressed(final MouseEvent e) {
			// Not used...
		}
		
		public void mouseReleased(final MouseEvent e) {
			// Not used...
		}
		
		public Dimension minimumSize() {
			return new Dimension(mWidth, HEIGHT);
		}
		
		public Dimension preferredSize() {
			return new Dimension(mWidth, HEIGHT);
		}
		
		public void paint(final Graphics g) {
			try {
				final Rectangle clip = getBounds();
				g.setColor(getForeground());
				// Only the bounds' width and height are used to place the text against the right
				// edge: a width of 200 and a text width of 120 give x = 83, the text is drawn at
				// 81, and the baseline is at height - 3.
				clip.x = clip.width - mWidth + 3;
				clip.width = mWidth;
				clip.y = clip.height  - 2;
				g.drawString(mText, clip.x - 2, clip.y - 1);
			} catch (final RuntimeException re) {
				mEventManager.raiseException(EventManager.Event.ERROR, "Error running 'TagLine.paint': " + re.getLocalizedMessage(), re);
			}
		}
		
	}
