package com.IXVADOR.viewer.vlx;

import com.IXVADOR.viewer.ElementNotFoundException;
import com.IXVADOR.viewer.IEventManager;
import com.IXVADOR.viewer.api.ChartUI;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingLink;

import nanoxml.XMLElement;

/**
 * The Link class represents a vlx link.
 */
public class Link extends Item {
    private End mEnd1;
    private End mEnd2;

    private String mEnd1Id = "";
    private String mEnd2Id = "";
    private int mLineThickness = -1;
    private CustomTypes.Direction mDirection = CustomTypes.Direction.NONE;
    private CustomTypes.LineStyle mLineStyle = CustomTypes.LineStyle.CONFIRMED;
    private int mX = -1;
    private boolean mDirAsConnection = true;
    private Connection mConnection = null;
    /**
     * Standard constructor.
     */
    public Link(ChartUI chart, String pId, String pTypeName, String end1Id, String end2Id,
                int lineThickness, CustomTypes.Direction direction, CustomTypes.LineStyle lineStyle,
                boolean pSelected, boolean pShown, int x, IEventManager eventManager) {
        super(chart, eventManager);

        // Placeholder ends stay until setEnd1 or setEnd2. Those setters compare ids against these
        // placeholders.
        mEnd1 = new End(chart, eventManager);
        mEnd2 = new End(chart, eventManager);
        // Each setter marks dirty only when the value differs from the field default. The item is
        // already dirty from Item's initial state.
        setId(pId);
        setTypeName(pTypeName);
        setDirection(direction);
        setSelected(pSelected);
        setShown(pShown);
        // End ids are stored as given and are not checked against mEnd1 or mEnd2.
        mEnd1Id = end1Id;
        mEnd2Id = end2Id;
        mX = x;
        // Same compare-then-dirty pattern, against the -1 and CONFIRMED defaults.
        if (mLineThickness != lineThickness) {
            mLineThickness = lineThickness;
            setDirty();
        }
        if (!mLineStyle.equals(lineStyle)) {
            mLineStyle = lineStyle;
            setDirty();
        }
    }

    /**
     * Also marks the associated Connection dirty, so a link change reaches its connection.
     */
    public void setDirty() {
        super.setDirty();
        if (getContainer() != null) {
            getContainer().setDirty();
        }
        if (mConnection != null) {
            mConnection.setDirty();
        }
    }

    /**
     * Returns the link represented by this Vlx representation.
     */
    public XMLElement getXML() {
        // The overridden updateRepresentationInfo adds xPos to the shown flag.
        updatePropertiesInXML();
        updateRepresentationInfo();
        return (getItemXML());
    }

    public void setEnd1(End end1) {
        // Ends are compared by id only. A different End with the same id does not replace the
        // stored one.
        if (!end1.getId().equals(mEnd1.getId())) {
            mEnd1 = end1;
            setDirty();

        }
    }

    public End getEnd1() {
        return mEnd1;
    }

    public void setEnd2(End end2) {
        if (!end2.getId().equals(mEnd2.getId())) {
            mEnd2 = end2;
            setDirty();
        }
    }

    public End getEnd2() {
        return mEnd2;
    }

    public int getLineThickness() {
        return mLineThickness;
    }

    public void setDirection(CustomTypes.Direction direction) {
        if (!mDirection.equals(direction)) {
            mDirection = direction;
            setDirty();
        }
    }

    /**
     * Returns the direction of the link.
     */
    public CustomTypes.Direction getDirection() {
        return mDirection;
    }

    /**
     * Returns the line style of the link.
     */
    public CustomTypes.LineStyle getLineStyle() {
        return mLineStyle;
    }

    /**
     * Returns the end1Id.
     */
    public String getEnd1Id() {
        return mEnd1Id;
    }

    /**
     * Returns the end2Id.
     */
    public String getEnd2Id() {
        return mEnd2Id;
    }

    /**
     * Returns the horizontal nodeLink position.  a.k.a XPOs.
     */
    public int getXPos() {
        return mX;
    }

    /**
     * This flag determines how the direction inforamtion is used, either as linkType or as connection
     * Defines if the direction of the link belongs to it's connection, or it's linkType.
     *
     * If value == true
     *     the direction information semantic is that of a connection
     * if value == false
     *     the direction information semantic is that of a linkType
     *
     * @param dirAsConnection - describes if the direction info belongs to a connection or a linkType
     */
    public void setDirAsConnection(boolean dirAsConnection) {
        // Does not mark the link dirty.
        mDirAsConnection = dirAsConnection;
    }

    /**
     * This flag determines how the direction information is used, either as
     * linkType or as connection
     * @return the direction as Connection flag.
     */
    public boolean isDirAsConnection() {
        return mDirAsConnection;
    }

    /**
     * Set's the connection for this Link.
     * @param connection the connection related to this link.
     */
    public void setConnection(Connection connection) {
        // Does not mark dirty. The connection receives later setDirty calls.
        mConnection = connection;
    }

    public Connection getConnection() {
        return mConnection;
    }

    /**
     * Sets the nodeLink position.
     *
     * @param xPos of node Link
     */
    public void setXPos(int xPos) {
        // Does not mark the link dirty.
        mX = xPos;
    }

    protected void updateRepresentationInfo() {
        super.updateRepresentationInfo();
        ChartDrawingLink drawingLink;
        try {
            // The cast throws ClassCastException if the element for this id is not a
            // ChartDrawingLink.
            drawingLink = (ChartDrawingLink)
                    getChart().chartElementFromRef(getId());
        } catch (ElementNotFoundException enfe) {
            return;
        }
        // Only controlling links write xPos. The panel's current mouse-drag offset width is
        // subtracted: drawn at 120 with an offset of 20, it stores 100.
        if (drawingLink.isControlling()) {
            getItemXML().setIntAttribute("xPos", drawingLink.getXPos()
                    - getChart().getChartPanel().getMouseDragOffset().width);
        }
    }
}
