/*
 * Draws a one-line text link that changes colour while the mouse is over it and sends an
 * ActionEvent to each registered listener on a click. Its size is the text's pixel width, measured
 * once in the constructor with the fixed font, by a fixed height of 14. Listeners are Hashtable
 * keys mapped to themselves, so adding one twice keeps a single entry, and the order in which they
 * are called is not defined.
 */
package com.IXVADOR.viewer.d;

import com.IXVADOR.viewer.EventLogger;
import com.IXVADOR.viewer.EventManager;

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

public class TagLine extends Canvas implements MouseListener
{
    private static final int height = 14;
    private static final Font font = new Font("Helvetica", 0, 11);
    private static final Color normalColour = Color.blue;
    
    private final Hashtable listeners = new Hashtable(1);
    private final String text;
    private final EventLogger logger;
    
    /**
     * The constructor replaces this with the measured text width, which also sets the component's
     * size and places the text in paint.
     */
    private int width = 10;
    
    public TagLine(String text, EventLogger logger)
    {
        this.logger = logger;
        setFont(TagLine.font);
        this.text = text;
        this.width = this.getFontMetrics(TagLine.font).stringWidth(this.text);
        setForeground(TagLine.normalColour);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(this);
    }
    
    public synchronized void addActionListener(ActionListener a)
    {
        listeners.put(a, a);
    }
    
    public synchronized void removeActionListener(ActionListener a)
    {
        listeners.remove(a);
    }
    
    public void mouseClicked(MouseEvent e)
    {
        try
        {
            // A RuntimeException from any listener is logged and stops the remaining listeners for
            // that click.
            Enumeration en = listeners.elements();
            
            while (en.hasMoreElements())
            {
                ActionListener listener = (ActionListener)en.nextElement();
                // Each listener gets a new event with ACTION_FIRST as its id and an empty command.
                listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, ""));
            }
        }
        catch (RuntimeException ex)
        {
            this.logger.log(EventManager.EventType.ERROR, "Error running 'TagLine.mouseClicked': " + ex.getLocalizedMessage(), ex);
        }
    }
    
    public void mouseEntered(MouseEvent e)
    {
        try
        {
            setForeground(Color.decode("#FE7F27"));
            repaint();
        }
        catch (RuntimeException ex)
        {
            this.logger.log(EventManager.EventType.ERROR, "Error running 'TagLine.mouseEntered': " + ex.getLocalizedMessage(), ex);
        }
    }
    
    public void mouseExited(MouseEvent e)
    {
        try
        {
            setForeground(TagLine.normalColour);
            repaint();
        }
        catch (RuntimeException ex)
        {
            this.logger.log(EventManager.EventType.ERROR, "Error running 'TagLine.mouseExited': " + ex.getLocalizedMessage(), ex);
        }
    }
    
    public Dimension minimumSize()
    {
        return new Dimension(this.width, 14);
    }
    
    public Dimension preferredSize()
    {
        return new Dimension(this.width, 14);
    }
    
    public void mousePressed(MouseEvent e)
    {
    }
    
    public void mouseReleased(MouseEvent e)
    {
    }
    
    public void paint(Graphics g)
    {
        try
        {
            Rectangle size = this.getBounds();
            g.setColor(this.getForeground());
            // Right-aligns the text with small offsets: in a canvas 100 by 14 holding text 60
            // wide, the text is drawn from x 41 on a baseline at y 11.
            size.x = size.width - this.width + 3;
            size.width = this.width;
            size.y = size.height - 2;
            g.drawString(this.text, size.x - 2, size.y - 1);
        }
        catch (RuntimeException ex)
        {
            this.logger.log(EventManager.EventType.ERROR, "Error running 'TagLine.paint': " + ex.getLocalizedMessage(), ex);
        }
    }
}
