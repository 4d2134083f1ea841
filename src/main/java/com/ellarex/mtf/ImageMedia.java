/*
 * Media holding one AWT Image, read and replaced through its accessors.
 */
package com.ellarex.mtf;

import java.awt.Image;

public class ImageMedia extends Media
{
	private Image image;

	public Image getImage()
	{
		return this.image;
	}

	public void setImage(Image i)
	{
		this.image = i;
	}
}
