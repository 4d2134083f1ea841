/*
 * Reduces each pixel to one of four gray levels for a low-color screen while keeping its alpha;
 * C330MTF.filterImage runs it through a FilteredImageSource.
 */
package com.ellarex.mtf;

import java.awt.image.RGBImageFilter;

class C330ImageFilter extends RGBImageFilter
{
    protected boolean canFilterIndexColorModel = true;
    
    static final int MAX_BLACK = 65;
    static final int MAX_DARK_GRAY = 129;
    static final int MAX_LIGHT_GRAY = 193;
    static final int MAX_WHITE = 255;
    static final int WHITE = 0x00ffffff;
    static final int LT_GRAY = 0x00c1c1c1;
    static final int DK_GRAY = 0x00818181;
    static final int BLACK = 0x00000000;
   
    /**
     * The three weights sum to 1000, so dividing by 1000 keeps luminance within 0 to 255.
     */
    static final int RED_MULT = 299;
    static final int GREEN_MULT = 587;
    static final int BLUE_MULT = 114;
    
    public int filterRGB(int x, int y, int rgb)
    {
        int returnColor;
        
        // Only the alpha byte is kept here, so a luminance of 65 or less matches no branch below
        // and the pixel comes out black.
        returnColor = rgb & 0xff000000;
        short red = (short)((rgb >> 16) & 0x000000ff);
        short green = (short)((rgb >> 8) & 0x000000ff);
        short blue = (short)(rgb & 0x000000ff);
        
        //First make the image gray scale:
        short luminance =
            (short)((red * RED_MULT + green * GREEN_MULT + blue * BLUE_MULT) / 1000);    

        
	//Then make it to one of four colors, walk from most black to most white:
        if ((luminance > MAX_BLACK) && (luminance <= MAX_DARK_GRAY))
        {
            // For example, pure red gives 255*299/1000 = 76, which falls in this dark gray band of
            // 66 to 129.
            returnColor = returnColor | DK_GRAY;
        }
        else if ((luminance > MAX_DARK_GRAY) && (luminance <= MAX_LIGHT_GRAY))
        {
            returnColor = returnColor | LT_GRAY;
        }
        else if (luminance > MAX_LIGHT_GRAY)
        {
            returnColor = returnColor | WHITE;
        }        
        
        return returnColor;
    }
}
