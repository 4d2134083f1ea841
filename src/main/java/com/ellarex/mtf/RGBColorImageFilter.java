/*
 * Clears the low four bits of each color channel and keeps alpha: 0xFF123456 becomes 0xFF103050.
 */
package com.ellarex.mtf;

import java.awt.image.RGBImageFilter;

public class RGBColorImageFilter extends RGBImageFilter
{
   protected boolean canFilterIndexColorModel = true;

   public int filterRGB(int x, int y, int rgb)
   {
	  return rgb & ~0x0f0f0f;
   }
}
