package com.IXVADOR.timeline;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class TextMeasurer implements NodeVisitor {
    private final Graphics graphics;

    protected TextMeasurer(Graphics graphics) {
        this.graphics = graphics;
    }

    public void visitGroup(TimeGroup timeGroup) {
    }

    public void endGroup(TimeGroup timeGroup) {
    }

    /**
     * The item covers width / 2 + 1 pixels on each side of its position. Example: position 200 and
     * width 30 give 184 to 216.
     */
    public void visitItem(TimelineItem item) {
        int width = measureText(graphics, item.getText());
        int offset = item.getLevel();
        int sideWidth = (width / 2) + 1;
        item.setStartLevel(offset - sideWidth);
        item.setEndLevel(offset + sideWidth);
    }

    public void endItem(TimelineItem timelineItem) {
    }

    public boolean isSkipped() {
        return false;
    }

    /**
     * answers the width of the string drawn in the timeline font
     *
     * @param graphics graphic object on which the string is measured (null returns 0)
     * @param s        string to examine
     * @return number of pixels wide given font and context
     */
    protected static int measureText(Graphics graphics, String s) {
        int width = 0;
        if (null != graphics) {
            // The caller's font is restored after measuring.
            Font oldFont = graphics.getFont();
            graphics.setFont(TimePanel.FONT.getFont());
            FontMetrics metrics = graphics.getFontMetrics();
            width = metrics.stringWidth(s);
            graphics.setFont(oldFont);
        }
        return width;
    }

}
