/*
 * Shows a modal find dialog over a parent frame and passes the search to the chart panel. The
 * constructor lays out the search text on top, the scope choices on the left and the exact-match
 * box with OK and Cancel on the right, then sizes and centers the dialog. OK and Enter lead to
 * confirm; Cancel, Escape and the window's close request lead to close. Both clear the chart
 * view's showing-find state, but only close always disposes of the dialog.
 */
package com.IXVADOR.viewer.d;

import com.IXVADOR.viewer.EventLogger;
import com.IXVADOR.viewer.EventManager;
import com.IXVADOR.viewer.api.ChartViewApi;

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

public class FindWindow extends Dialog implements ActionListener, KeyListener
{
    /**
     * Floor for the dialog size; the layout's preferred size is used when it is larger.
     */
    private static final int minWidth = 330;
    private static final int minHeight = 100;
    
    private final Label label = new Label(LocaleStrings.translate("Find Text:"));
    private final TextArea textArea = new TextArea("", 1, 0, TextArea.SCROLLBARS_NONE);
    private final Button okButton = new Button(LocaleStrings.translate("OK"));
    private final Button cancelButton = new Button(LocaleStrings.translate("Cancel"));
    private final Checkbox exactMatchBox = new Checkbox(LocaleStrings.translate("Exact Match"), false);
    private final CheckboxGroup scopeGroup = new CheckboxGroup();
    /**
     * The three scope boxes form one radio group, with Entities selected at the start; confirm
     * turns the choice into two flags.
     */
    private final Checkbox entitiesBox = new Checkbox(LocaleStrings.translate("Entities"), true, this.scopeGroup);
    private final Checkbox linksBox = new Checkbox(LocaleStrings.translate("Links"), false, this.scopeGroup);
    private final Checkbox bothBox = new Checkbox(LocaleStrings.translate("Both"), false, this.scopeGroup);

    private final ChartViewApi chartView;
    private final EventLogger logger;
    
    public FindWindow(Frame parent, final ChartViewApi chartView, final EventLogger logger)
    {
        super(parent, LocaleStrings.translate("Find"), true);
        
        this.chartView = chartView;
        this.logger = logger;
        
        // Get non-client borders.
        this.addNotify();
        
        // The key listener sits on the text area only, so Tab, Enter and Escape are handled here
        // while the text area has focus.
        this.textArea.addKeyListener(this);
        this.okButton.addActionListener(this);
        this.cancelButton.addActionListener(this);
        
        // Layout window.
        final GridBagLayout layout = new GridBagLayout();
        this.setLayout(layout);
        
        // One constraints object is reused for every cell, so each later add changes only the
        // fields it sets and inherits the rest.
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(4, 4, 0, 0);
        this.add(this.label, c);
        
        c.gridx = 1;
        c.weightx = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(4, 0, 0, 4);
        c.fill = GridBagConstraints.BOTH;
        // A preferred size of one row and zero columns keeps the area one line high; its width
        // comes from fill and weightx.
        this.textArea.setPreferredSize(this.textArea.getPreferredSize(1, 0));
        this.add(this.textArea, c);
        
        c.fill = GridBagConstraints.NONE;
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0;
        c.insets = new Insets(0, 4, 0, 0);
        this.add(this.entitiesBox, c);
        
        c.gridy = 2;
        this.add(this.linksBox, c);
        
        c.gridy = 3;
        this.add(this.bothBox, c);
        
        c.gridy = 4;
        this.add(new Panel(), c);
        
        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = GridBagConstraints.REMAINDER;
        c.insets = new Insets(5, 0, 4, 4);
        c.fill = GridBagConstraints.BOTH;
        // The side panel spans all remaining rows and columns from cell (1, 1). Its own grid holds
        // the exact-match box, an empty panel with weighty 1 that pushes the buttons down, and an
        // empty panel with weightx 1 that pushes them right.
        Panel sidePanel = new Panel();
        this.add(sidePanel, c);
        
        sidePanel.setLayout(new GridBagLayout());
        
        c.gridx = 0;
        c.gridy = 0;
        c.gridheight = 1;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(0, 0, 0, 0);
        // gridwidth is still REMAINDER from the side panel's constraints, so the exact-match box
        // and the spacer below it span the side panel's full width until gridwidth is reset to 1.
        sidePanel.add(this.exactMatchBox, c);
        
        c.gridy = 1;
        c.weighty = 1;
        sidePanel.add(new Panel(), c);
        
        c.gridwidth = 1;
        c.gridx = 0;
        c.gridy = 2;
        c.weightx = 1;
        c.weighty = 0;
        sidePanel.add(new Panel(), c);
        
        c.weightx = 0;
        c.gridx = 1;
        sidePanel.add(this.okButton, c);
        
        c.gridx = 2;
        c.insets = new Insets(0, 13, 3, 3);
        sidePanel.add(this.cancelButton, c);
        
        // Give the cancel/ok buttons the same size, at least 85 wide.
        Dimension buttonSize = new Dimension(Math.max(this.okButton.getPreferredSize().width, Math.max(this.cancelButton.getPreferredSize().width, 85)), this.okButton.getPreferredSize().height);
        // For example, preferred widths of 40 for OK and 60 for Cancel give both buttons a width
        // of 85; the height is taken from OK.
        this.okButton.setPreferredSize(buttonSize);
        this.cancelButton.setPreferredSize(buttonSize);
        
        Dimension preferredSize = layout.preferredLayoutSize(this);
        this.setSize(Math.max(minWidth, preferredSize.width), Math.max(minHeight, preferredSize.height));
        this.setResizable(false);
        
        // With a parent at (100, 100) sized 800 by 600 and a dialog 330 by 150, the dialog lands
        // at (335, 325). getLocationOnScreen needs the parent showing on screen; otherwise AWT
        // throws IllegalComponentStateException.
        Dimension parentSize = parent.getSize();
        Point parentPosition = parent.getLocationOnScreen();
        
        // Center over the parent frame.
        this.setLocation(parentPosition.x + (parentSize.width - this.getBounds().width) / 2, parentPosition.y + (parentSize.height - this.getBounds().height) / 2);
    }
    
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            if (e.getSource() == this.okButton)
            {
                confirm();
            }
            else
            {
                close();
            }
        }
        catch (RuntimeException ex)
        {
            logger.log(EventManager.EventType.ERROR, "Error running 'FindWindow.actionPerformed': " + ex.getLocalizedMessage(), ex);
        }
    }
    
    public void keyTyped(KeyEvent e)
    {
        try
        {
            // Tab moves focus onward, Enter runs the search and Escape closes the dialog.
            if (e.getKeyChar() == '\t')
            {
                this.textArea.transferFocus();
            }
            else if (e.getKeyChar() == '\n')
            {
                confirm();
            }
            else if (e.getKeyChar() == '\u001b')
            {
                close();
            }
        }
        catch (RuntimeException ex)
        {
            logger.log(EventManager.EventType.ERROR, "Error running 'FindWindow.keyTyped': " + ex.getLocalizedMessage(), ex);
        }
    }
    
    public void keyPressed(KeyEvent e)
    {
        // Marks Tab, Enter and Escape presses as consumed; Tab also moves focus here.
        if (e.getKeyChar() == '\t')
        {
            e.consume();
            this.textArea.transferFocus();
        }
        else if (e.getKeyChar() == '\n' || e.getKeyChar() == '\u001b')
        {
            e.consume();
        }
    }
    
    public void keyReleased(KeyEvent e)
    {
    }
    
    /**
     * Old-style AWT event hook: the window's close request closes the dialog, and returning true
     * reports every event as handled.
     */
    public boolean handleEvent(Event event)
    {
        try
        {
            if (event.id == Event.WINDOW_DESTROY)
            {
                close();
            }
        }
        catch (RuntimeException ex)
        {
            logger.log(EventManager.EventType.ERROR, "Error running 'FindWindow.handleEvent': " + ex.getLocalizedMessage(), ex);
        }
        return true;
    }
    
    /**
     * Start the find function.
     */
    private void confirm()
    {
        // Scope mapping: Entities gives (true, false), Links gives (false, true) and Both gives
        // (true, true).
        boolean entities = this.scopeGroup.getSelectedCheckbox() != this.linksBox;
        boolean hyperlinks = this.scopeGroup.getSelectedCheckbox() != this.entitiesBox;
        boolean exact = this.exactMatchBox.getState();
        
        // The dialog is disposed of only when applyOptions returns true; otherwise it stays open
        // with its text kept.
        boolean result = this.chartView.getChartPanel().applyOptions(this.textArea.getText(), entities, hyperlinks, exact, false);
        this.chartView.setShowingFind(false);
        if (result) this.dispose();
    }
    
    private void close()
    {
        this.chartView.setShowingFind(false);
        this.dispose();
    }
}
