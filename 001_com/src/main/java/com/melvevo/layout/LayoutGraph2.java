/*
 * Gives layout code the graph's nodes, edges, groups, selection and bounds, plus hooks to redraw
 * and show status text.
 */
package com.melvevo.layout;

import com.IXVADOR.data.TimeIndex;
import java.awt.Rectangle;
import java.util.Enumeration;

public interface LayoutGraph2
{
    public Enumeration getNodes();

    public Enumeration getEdges();

    public Rectangle getBounds2();

    public TimeIndex getDrawing();

    public Enumeration getGroups();

    public Enumeration getSelectedNodes();

    public void refresh();

    public void setStatus(String statusD);
}
