/*
 * Builds a modal dialog over a frame, with the message centred above a localized OK button, then
 * sizes it, centres it on the frame and shows it, all within the constructor. Each way of closing
 * goes through close(), which hides and disposes the dialog: Enter or Escape on the button, an OK
 * click through either the old action hook or the ActionListener, and the window-destroy event.
 * The handlers log runtime errors instead of throwing them.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.locale.LocaleStrings;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Modal dialog showing a message and an OK button. 
 */
class MessageBox extends Dialog implements KeyListener, ActionListener
{

	private final Button okButton;
	private final EventLogger eventManager;



	/**
	 * Constructor.
	 */
	protected MessageBox(final Frame frame,
						 final String title,
						 final String message,
						 final EventLogger eventManager) {
		
		// The true flag makes the dialog modal, so the setVisible(true) at the end of this
		// constructor blocks until the dialog is closed.
		super(frame, title, true);
		this.eventManager = eventManager;

		setLayout(new GridBagLayout());
		final GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.insets = new Insets(7, 5, 10, 5);
		
		// Text with a newline goes into a one-column grid of centred labels, one per line. A
		// message whose only newline sits at index 0 fails this test and is shown as a single
		// label.
		if (message.indexOf("\n") > 0) {
			final String[] lsa = message.split("\\n");
			
			final Panel lp = new Panel();
			// The grid gets one row more than there are lines, so a two-line message produces two
			// labels in a three-row grid with the last row empty.
			lp.setLayout(new GridLayout(lsa.length + 1, 1));
			for (int i = 0; i < lsa.length; i++) {
				final Label l = new Label(lsa[ i ]);
				l.setAlignment(Label.CENTER);
				lp.add(l);
			}
			add(lp, constraints);

			
		} else {
			final Label label = new Label(message);
			label.setAlignment(Label.CENTER);
			add(label, constraints);
		}
		
		// The same constraints object is reused for the button: row 1 below the message, no top
		// inset, natural size anchored to the bottom, and internal padding that widens it by 55
		// pixels.
		constraints.insets.top = 0;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.SOUTH;
		constraints.fill = GridBagConstraints.NONE;
		constraints.ipadx = 55;
		constraints.ipady = 2;
		okButton = new Button(LocaleStrings.translate("OK"));
		okButton.addKeyListener(this);
		okButton.addActionListener(this);
		
		add(okButton, constraints);

		pack();
		setResizable(false);

		// Centres the dialog on the frame using its packed size. getLocationOnScreen requires the
		// frame to be showing on screen, otherwise AWT throws.
		final Dimension size = frame.getSize();
		final Point location = frame.getLocationOnScreen();
		
		setLocation(
			location.x + (size.width - getSize().width) / 2,
			location.y + (size.height - getSize().height) / 2);
		setVisible(true);
	}



	/**
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(final KeyEvent e) {
	
		try {
			// Enter and Escape (character 27) both close the dialog, and other keys are ignored.
			if (e.getKeyChar() == '\n') {
			
				close();
			
			} else if (e.getKeyChar() == (char) 27) {
			
				close();
			}
		}
		
		catch ( RuntimeException re ) {
			
			eventManager.log(EventManager.Severity.ERROR,
				"Error running 'MessageBox.keyPressed': " + re.getLocalizedMessage(), re);
		}
	}



	/**
	 * 1.0 event handler for closing box. 
	 */
	public boolean handleEvent(final Event event) {

		try {
			// Handles the window's close box under the 1.0 event model; every other event goes to
			// the superclass.
			if (event.id == Event.WINDOW_DESTROY) {

				setVisible(false);
				dispose();
				return true;
			}
		
		} catch (RuntimeException re) {

			eventManager.log(EventManager.Severity.ERROR,
				"Error running 'MessageBox.handleEvent': "
					+ re.getLocalizedMessage(),
				re);
		}
		return super.handleEvent(event);
	}



	/**
	 * Clicking OK button just closes the modal. 
	 * @see java.awt.Component#action(java.awt.Event, java.lang.Object)
	 */
	public boolean action(final Event event, final Object o) {
		
		try {
			if (event.target == okButton) {  
				close();
				return true;
			}
		} catch (RuntimeException re) {
			
			eventManager.log(EventManager.Severity.ERROR,
				"Error running 'MessageBox.action': " + re.getLocalizedMessage(),
				re);
		}
		return false;
	}



	/**
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(final KeyEvent arg0) {
		;
	}

	/**
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(final KeyEvent arg0) {
		;
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(final ActionEvent e) {
		
		try {
			if( e.getSource() == okButton ) {
			
				close();
			}
			
		} catch (RuntimeException re) {

			eventManager.log(EventManager.Severity.ERROR,
				"Error running 'MessageBox.actionPerformed': "
					+ re.getLocalizedMessage(),
				re);
		}
	}

	
	/**
	 * Hides and disposes the dialog.
	 */
	private void close() {
	
		setVisible(false);
		dispose();
	}
}
