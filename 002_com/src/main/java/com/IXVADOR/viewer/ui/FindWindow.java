/*
 * Modal find dialog over a chart, where the user types text, chooses entities, links or both, and
 * can ask for an exact match. OK, Enter, Cancel, Escape and the window close box all lead to doOK
 * or doCancel. Any RuntimeException on those paths is reported as an ERROR through the event
 * manager instead of propagating. doOK asks the chart panel to find matches and closes only when
 * something was found, while doCancel always closes; both clear the chart's showing-find flag. The
 * constructor lays out the controls with GridBag constraints, sizes the dialog and centres it on
 * the parent frame.
 */
package com.IXVADOR.viewer.ui;

import com.IXVADOR.viewer.EventManager;
import com.IXVADOR.viewer.IEventManager;
import com.IXVADOR.viewer.api.ChartUI;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class FindWindow extends Dialog implements ActionListener, KeyListener {

		/**
		 * Lower bounds on the dialog size, applied after the layout's preferred size is measured.
		 */
		private static final int MIN_WIDTH = 330;
		private static final int MIN_HEIGHT = 100;
		
		private final Label mFindMessageLabel = new Label(Translator.translate("Find Text:"));
		/**
		 * One row and no scrollbars make the text area behave like a single-line field; Enter is
		 * caught by the key handlers instead of being inserted.
		 */
		private final TextArea mFindTextArea = new TextArea("", 1, 0, TextArea.SCROLLBARS_NONE);
		private final Button mOKButton = new Button(Translator.translate("OK"));
		private final Button mCancelButton = new Button(Translator.translate("Cancel"));
		
		private final Checkbox mExactCheckbox = new Checkbox(Translator.translate("Exact Match"), false);
		private final CheckboxGroup mFindTargetCheckboxGroup = new CheckboxGroup();
		/**
		 * The three boxes share one group, so selecting one clears the others; Entities starts
		 * selected.
		 */
		private final Checkbox mEndsCheckbox = new Checkbox(Translator.translate("Entities"), true, mFindTargetCheckboxGroup);
		private final Checkbox mLinksCheckbox = new Checkbox(Translator.translate("Links"), false, mFindTargetCheckboxGroup);
		private final Checkbox mBothCheckbox = new Checkbox(Translator.translate("Both"), false, mFindTargetCheckboxGroup);
		
		private final ChartUI mChart;
		private final IEventManager mEventManager;

		public FindWindow(final Frame parent, final ChartUI chart, final IEventManager eventManager) {
			super(parent, Translator.translate("Find"), true);
			mChart = chart;
			mEventManager = eventManager;
			// Creates the native peer now so the preferred sizes measured further down are
			// available.
			addNotify();
			mFindTextArea.addKeyListener(this);
			mOKButton.addActionListener(this);
			mCancelButton.addActionListener(this);
			final GridBagLayout gridBagLayout = new GridBagLayout();
			setLayout(gridBagLayout);
			// One constraints object is reused for every add, and any field left unchanged carries
			// over to the next component, so the order of these assignments matters.
			final GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.gridx = 0;
			c.gridy = 0;
			c.insets = new Insets(4, 4, 0, 0);
			add(mFindMessageLabel, c);
			c.gridx = 1;
			c.weightx = 1;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.insets = new Insets(4, 0, 0, 4);
			c.fill = GridBagConstraints.BOTH;
			mFindTextArea.setPreferredSize(mFindTextArea.getPreferredSize(1, 0));
			add(mFindTextArea, c);
			c.fill = GridBagConstraints.NONE;
			c.gridx = 0;
			c.gridy = 1;
			c.gridwidth = 1;
			c.gridheight = 1;
			c.weightx = 0;
			c.insets = new Insets(0, 4, 0, 0);
			add(mEndsCheckbox, c);
			c.gridy = 2;
			add(mLinksCheckbox, c);
			c.gridy = 3;
			add(mBothCheckbox, c);
			c.gridy = 4;
			add(new Panel(), c);
			c.gridx = 1;
			c.gridy = 1;
			c.gridwidth = GridBagConstraints.REMAINDER;
			// The right-hand panel spans from row 1 to the last row and the last column, and holds
			// the exact-match box and the buttons.
			c.gridheight = GridBagConstraints.REMAINDER;
			c.insets = new Insets(5, 0, 4, 4);
			c.fill = GridBagConstraints.BOTH;
			final Panel bottomRight = new Panel();
			add(bottomRight, c);
			bottomRight.setLayout(new GridBagLayout());
			c.gridx = 0;
			c.gridy = 0;
			c.gridheight = 1;
			c.fill = GridBagConstraints.NONE;
			c.insets = new Insets(0, 0, 0, 0);
			bottomRight.add(mExactCheckbox, c);
			c.gridy = 1;
			c.weighty = 1;
			bottomRight.add(new Panel(), c);
			c.gridwidth = 1;
			c.gridx = 0;
			c.gridy = 2;
			c.weightx = 1;
			c.weighty = 0;
			bottomRight.add(new Panel(), c);
			c.weightx = 0;
			c.gridx = 1;
			bottomRight.add(mOKButton, c);
			c.gridx = 2;
			c.insets = new Insets(0, 13, 3, 3);
			bottomRight.add(mCancelButton, c);
			// Both buttons get the same width: the wider of their two preferred widths, but never
			// less than 85.
			final Dimension buttonSize = new Dimension(Math.max(mOKButton.getPreferredSize().width, Math.max(mCancelButton.getPreferredSize().width, 85)), mOKButton.getPreferredSize().height);
			mOKButton.setPreferredSize(buttonSize);
			mCancelButton.setPreferredSize(buttonSize);
			final Dimension size = gridBagLayout.preferredLayoutSize(this);
			setSize(Math.max(MIN_WIDTH, size.width), Math.max(MIN_HEIGHT, size.height));
			setResizable(false);
			final Dimension dSize = parent.getSize();
			final Point pLoc = parent.getLocationOnScreen();
			// Centres the dialog on the parent: a parent at x = 100 with width 800 and a dialog
			// width of 330 give 100 + 235 = 335.
			final int xPos = pLoc.x + (dSize.width - getBounds().width) / 2;
			final int yPos = pLoc.y + (dSize.height - getBounds().height) / 2;
			setLocation(xPos, yPos);
		}
		
		public void actionPerformed(final ActionEvent eAction) {
			try {
				if (eAction.getSource() == mOKButton) {
					doOK();
				} else {
					doCancel();
				}
			} catch (final RuntimeException re) {
				mEventManager.raiseException(EventManager.Event.ERROR, "Error running 'FindWindow.actionPerformed': " + re.getLocalizedMessage(), re);
			}
		}
		
		public void keyTyped(final KeyEvent eKey) {
			try {
				// Tab moves focus out of the text area instead of inserting a tab, Enter acts as
				// OK, and 27 (Escape) acts as Cancel.
				if (eKey.getKeyChar() == '\t') {
					mFindTextArea.transferFocus();
				} else if (eKey.getKeyChar() == '\n') {
					doOK();
				} else if (eKey.getKeyChar() == 27) {
					doCancel();
				}
			} catch (final RuntimeException re) {
				mEventManager.raiseException(EventManager.Event.ERROR, "Error running 'FindWindow.keyTyped': " + re.getLocalizedMessage(), re);
			}
		}
		
		public void keyPressed(final KeyEvent eKey) {
			// Consumes Tab, Enter and Escape on key press so the text area does not insert them;
			// Tab also moves focus here.
			if (eKey.getKeyChar() == '\t') {
				eKey.consume();
				mFindTextArea.transferFocus();
			} else if (eKey.getKeyChar() == '\n' || eKey.getKeyChar() == 27) {
				eKey.consume();
			}
		}
		
		public void keyReleased(final KeyEvent eKey) {
			// Not used...
		}
		
		public boolean handleEvent(final Event e) {
			try {
				if (e.id == Event.WINDOW_DESTROY) {
					doCancel();
				}
			} catch (final RuntimeException re) {
				mEventManager.raiseException(EventManager.Event.ERROR, "Error running 'FindWindow.handleEvent': " + re.getLocalizedMessage(), re);
			}
			// Returning true marks every old-style event as handled.
			return true;
		}
		
		private void doOK() {
			// Entities are searched unless Links alone is chosen, and links unless Entities alone
			// is chosen, so Both sets both flags.
			final boolean blnEnds = mFindTargetCheckboxGroup.getSelectedCheckbox() != mLinksCheckbox;
			final boolean blnLinks = mFindTargetCheckboxGroup.getSelectedCheckbox() != mEndsCheckbox;
			final boolean blnExact = mExactCheckbox.getState();
			final boolean foundSomething = mChart.getChartPanel().findEntities(mFindTextArea.getText(), blnEnds, blnLinks, blnExact, false);
			// The showing-find flag is cleared whether or not a match was found; with no match,
			// the dialog stays open for another try.
			mChart.setShowingFind(false);
			if (foundSomething) {
				dispose();
			}
		}
		
		private void doCancel() {
			mChart.setShowingFind(false);
			dispose();
		}
		
	}
