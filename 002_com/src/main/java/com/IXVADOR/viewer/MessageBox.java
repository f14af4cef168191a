package com.IXVADOR.viewer;

import com.IXVADOR.viewer.ui.Translator;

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
 * This 'class is used for the 'MessageBox' component.
 *
 */
class MessageBox extends Dialog implements KeyListener, ActionListener {

  final private IEventManager mEventManager;

  private final Button mOkButton;

  /**
   * Constructor creates a Java window
   */
  protected MessageBox(Frame parent, String strTitle, String strMsg, IEventManager eventManager) {
    // The dialog is modal, so setVisible(true) at the end of this constructor blocks until the box
    // is closed.
    super(parent, strTitle, true);
    mEventManager = eventManager;

    setLayout(new GridBagLayout());

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.BOTH;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.insets = new Insets(7, 5, 10 , 5);

    // Insert header
    if (strMsg.indexOf("\n") > 0)
    {
      // If has hard returns (spawn a panel with double spacing...)
      String[] split = strMsg.split("\\n");
      Panel messagePanel = new Panel();
      // One more row than lines leaves a blank row under the text.
      messagePanel.setLayout(new GridLayout(split.length + 1,1));
      for (int i = 0; i < split.length; i++)
      {
        Label label = new Label(split[i]);
        label.setAlignment(Label.CENTER);
        messagePanel.add(label);
      }
      add(messagePanel, gbc);
    }
    else
    {
      // Just a label, align it in the center
      Label label = new Label(strMsg);
      label.setAlignment(Label.CENTER);
      add(label, gbc);
    }

    // This changes the shared constraints; the button row gets no top gap, while the message keeps
    // the values it was added with.
    gbc.insets.top = 0;

    // Drop down one
    gbc.gridy = 1;

    // Insert Ok button in the middle of the window
    gbc.anchor = GridBagConstraints.SOUTH;
    gbc.fill = GridBagConstraints.NONE;
    gbc.ipadx = 55;
    gbc.ipady = 2;
    mOkButton = new Button(Translator.translate("OK"));
    mOkButton.addKeyListener(this);
    mOkButton.addActionListener(this);
    add(mOkButton, gbc);

    // The size must be known before centering, so pack comes first.
    pack();
    setResizable(false);

    // Calculate the position of the window
    Dimension dSize = parent.getSize();
    // The parent must already be showing on screen, or getLocationOnScreen throws.
    Point pLoc = parent.getLocationOnScreen();
    // This centers the dialog over the parent; for example, a 400-wide parent at x=100 and a
    // 200-wide box give x=200.
    int xPos = pLoc.x + (dSize.width - getSize().width)/2;
    int yPos = pLoc.y + (dSize.height - getSize().height)/2;
    setLocation(xPos, yPos);

    // Show the window
    setVisible(true);
  }

  /**
   * Processes ENTER and ESCAPE keys
   */
  public void keyPressed(KeyEvent eKey) {
    try
    {
      // Enter and Escape both just close the box; the OK button holds focus, so it receives these
      // keys.
      if(eKey.getKeyChar() == '\n')
        doClose();
      else if(eKey.getKeyChar() == KeyEvent.VK_ESCAPE)
        doClose();
    }
    catch (RuntimeException re)
    {
      mEventManager.raiseException(EventManager.Event.ERROR, "Error running 'MessageBox.keyPressed': " + re.getLocalizedMessage(), re);
    }
  }

  /**
   * WINDOW_DESTROY event
   */
  public boolean handleEvent(Event e) {
    try
    {
      // Closing from the title bar is handled here, through the older AWT event path.
      if (e.id == Event.WINDOW_DESTROY) {
        setVisible(false);
        dispose();
        return true;
      }
    }
    catch (RuntimeException re)
    {
      mEventManager.raiseException(EventManager.Event.ERROR, "Error running 'MessageBox.handleEvent': " + re.getLocalizedMessage(), re);
    }
    return super.handleEvent(e);
  }

  /**
   * Processing a click on the OK button
   */
  public boolean action(Event e, Object o) {
    try
    {
      // A click on OK can arrive both here and in actionPerformed; closing twice is harmless.
      if (e.target == mOkButton)
      {
        doClose();
        return true;
      }
      return false;
    }
    catch (RuntimeException re)
    {
      mEventManager.raiseException(EventManager.Event.ERROR, "Error running 'MessageBox.action': " + re.getLocalizedMessage(), re);
      return false;
    }
  }

  /**
   * Needed to implement KeyListener.
   */
  public void keyReleased(KeyEvent e) {

  }

  /**
   * Reserved for KeyListener implementation
   */
  public void keyTyped(KeyEvent e) {

  }

  /**
   * Processing a click on OK button
   */
  public void actionPerformed(ActionEvent e) {
    try
    {
      if (e.getSource() == mOkButton)
        doClose();
    }
    catch (RuntimeException re)
    {
      mEventManager.raiseException(EventManager.Event.ERROR, "Error running 'MessageBox.actionPerformed': " + re.getLocalizedMessage(), re);
    }
  }
  
  /**
   * The actual closing logic
   */
  private void doClose()
  {
    setVisible(false);
    dispose();
  }
}
