package com.IXVADOR.viewer.chart.drawing;

import com.IXVADOR.viewer.ChartPanel2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

/**
 * A drawable label. The label is drawn inside of a rectangle and the draw position can be aligned
 * with an excluding corner or the center of the rectangle.
 *
 */
public class TextLabel extends Drawable {
    private static final int PADDING = 2;
    private static final int UNSET = -1;

    private final String text;
    private final boolean bordered;
    private final FontSpec fontSpec;
    private final int maxLength;
    private final ColorFader fader;

    private Color textColor;
    private final Color baseTextColor;

    private int textHeight;
    private int textWidth;
    private Color background;

    /**
     * Constructs a new label with the given properties.
     *
     * @param chart Owning chart.
     * @param fader fader to use to fade any decorations on the label
     * @param maxLength Maximum length to display the text; the full text shows whenever the owner
     *            drawable is displayed. A negative value will use the full text.
     * @param bordered Whether or not this label is bordered.
     * @param fontSpec Font specification to use for the label.
     * @param text Text to draw inside of the label.
     * @param textColor The text color.
     * @param background The color to fill the background of the label.
     */
    public TextLabel(ChartPanel2 chart, ColorFader fader, int maxLength, boolean bordered, FontSpec fontSpec,
              String text, Color textColor, Color background) {
        super(chart);
        this.fader = fader;
        this.maxLength = maxLength;
        this.bordered = bordered;
        this.fontSpec = fontSpec;
        this.text = text;
        this.textColor = textColor;
        this.baseTextColor = textColor;
        this.background = background;
    }

    @Override
    public void paint(Graphics g, boolean selected) {
        String text = getDisplayText();

        // Refreshes textWidth and textHeight from the unscaled font. The fallback rectangle size
        // below depends on them.
        drawBody(g);

        background = getChart().getBackground();
        // skip the text if it is blank OR if this is the selected paint while the chart is dirty
        // and labels are not shown during dragging
        if (!(text.length() == 0 && !selected)
                && !(selected && getChart().isDirty() && !getChart().getViewerContext().isShowLabelsDragging())) {
            Font f = g.getFont();
            Font ft = this.fontSpec.getFont();
            // Rectangle size kept when the scaled font is too small to draw any text.
            int rectWidth = (int) (textWidth * getBaseScale());
            int rectHeight = (int) (textHeight * getBaseScale());

            float zoom = computeScale();
            // fonts that scale down to size 0 are not painted
            boolean paintFontText = (int) (ft.getSize() * zoom * getBaseScale()) > 0;

            if (paintFontText) {
                // size the label rectangle from the metrics of the scaled font
                g.setFont(new Font(
                        ft.getName(), ft.getStyle(), (int) (ft.getSize() * zoom * getBaseScale())));
                FontMetrics fm = g.getFontMetrics();
                rectWidth =
                        fm.stringWidth(text) + (int) (2.0f * zoom * getBaseScale() * PADDING);
                // Height is the font height less the scaled padding. At zoom 1 and base scale 1
                // that is 2 pixels less.
                rectHeight = fm.getHeight() + (int) (UNSET * zoom * getBaseScale() * PADDING);
            }

            // Selected paints swap roles: the fill takes the text color and the text takes the
            // background.
            g.setColor(selected ? textColor : background);

            Point location = getLocation();
            // getLocation returns a new Point, so this shift does not move the label itself.
            location.x += PADDING;
            Point pixel = getChart().toChartPoint(location);

            //paint background
            if (!paintFontText) {
                // without text the rectangle is filled in the text color
                g.setColor(selected ? background : textColor);
            }

            g.fillRect(pixel.x, pixel.y, rectWidth, rectHeight);

            if (paintFontText) {
                //paint text
                pixel.x += (int) (PADDING * getChart().getZoom());
                // Adding the max ascent turns the rectangle's top into the text baseline. This
                // offset uses the chart zoom, not computeScale.
                pixel.y +=
                        (int) (UNSET * getChart().getZoom()) + g.getFontMetrics().getMaxAscent();
                g.setColor(selected ? background : textColor);
                g.drawString(text, pixel.x, pixel.y);
                //restore font
                g.setFont(f);
            }

        }
    }

    @Override
    public void drawBody(Graphics g) {
        Font origFont = g.getFont();
        g.setFont(fontSpec.getFont());
        FontMetrics fm = g.getFontMetrics();
        // Width is the text plus 8 pixels of padding, and height is the font height less 2. Both
        // are unscaled.
        textWidth = fm.stringWidth(getDisplayText()) + 4 * PADDING;
        textHeight = fm.getHeight() - PADDING;
        g.setFont(origFont);
    }

    @Override
    public Dimension getSize() {
        float zoom = computeScale();
        // Stays 0 by 0 until drawBody has run at least once.
        return new Dimension((int) (textWidth * zoom), (int) (textHeight * zoom));
    }

    @Override
    public Point getLocation() {
        float zoom = computeScale();
        int x = getX();
        // Placement bits in extra: 1 centers on x and 2 puts the right edge at x; 1 wins if both
        // are set. Bits 4 and 8 do the same vertically.
        if ((getExtra() & 1) == 1) {
            // centered horizontally
            x = (int) (getX() - (textWidth * zoom / 2.0f));
        } else if ((getExtra() & 2) == 2) {
            x = (int) (getX() - textWidth * zoom);
        }

        int y = getY();
        if ((getExtra() & 4) == 4) {
            // centered vertically
            y = (int) (getY() - (textHeight * zoom / 2.0f));
        } else if ((getExtra() & 8) == 8) {
            y = (int) (getY() - textHeight * zoom);
        }

        return new Point(x, y);
    }

    @Override
    public void setSelected(boolean select) {
        // The super call comes first so blendColor sees the new selected state.
        super.setSelected(select);

        // blend the text color toward the chart background when faded
        textColor = fader.blendColor(this, baseTextColor);
    }

    public boolean isBordered() {
        return bordered;
    }

    public String getText() {
        return text;
    }

    public Color getTextColor() {
        return textColor;
    }

    private String getDisplayText() {
        // Truncates only when maxLength is non-negative and the owner is not displayed. The result
        // is maxLength + 3 characters, so maxLength 5 turns "labeling" into "label...".
        if (maxLength >= 0 && text.length() > maxLength && !getOwner().isDisplayed()) {
            return text.substring(0, maxLength) + "..."; //$NON-NLS-1$
        }

        return text;
    }
}
