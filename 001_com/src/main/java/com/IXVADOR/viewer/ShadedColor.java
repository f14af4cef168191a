package com.IXVADOR.viewer;

import java.awt.Color;

/** A color that can be progressively shaded. */

public class ShadedColor extends Color
{
    /** Creates a shade from a specified color. */

    public ShadedColor(Color c)
    {
        // Only red, green and blue are copied, so the shade is always opaque whatever the alpha of
        // c.
        super(c.getRed(), c.getGreen(), c.getBlue());
    }

    /** Returns a tinted color. */

    public Color blend(Color inMaskColor, double inBlendFactor)
    {
        // A factor of 0 keeps this color and 1 gives the mask color. For example, red 200 blended
        // with mask red 100 at 0.25 gives 200*0.75 + 100*0.25 = 175, truncated by the cast.
        int red = (int)((getRed() * (1 - inBlendFactor)) + inMaskColor.getRed() * inBlendFactor);
        int green = (int)((getGreen() * (1 - inBlendFactor)) + inMaskColor.getGreen() * inBlendFactor);
        int blue = (int)((getBlue() * (1 - inBlendFactor)) + inMaskColor.getBlue() * inBlendFactor);
        // Each component is capped at 255 before the Color is built.
        return new Color(Math.min(red, 255), Math.min(green, 255), Math.min(blue, 255));
    }

    /** Returns a darker color by multiplying each component by the factor. */

    protected Color darker(double inQuotient)
    {
        // A factor of 0.5 turns red 200 into 100, and the cast truncates toward zero.
        int red = (int)(getRed() * inQuotient);
        int green = (int)(getGreen() * inQuotient);
        int blue = (int)(getBlue() * inQuotient);
        return new Color(Math.max(red, 0), Math.max(green, 0), Math.max(blue, 0));
    }

    /** Returns a brighter color by dividing each component by the factor. */

    protected Color brighter(double inQuotient)
    {
        // Dividing by a factor below 1 brightens: red 100 / 0.5 gives 200. The result is capped at
        // 255 below.
        int red = (int)(getRed() / inQuotient);
        int green = (int)(getGreen() / inQuotient);
        int blue = (int)(getBlue() / inQuotient);
        return new Color(Math.min(red, 255), Math.min(green, 255), Math.min(blue, 255));
    }
}
