/*
 * Describes a 176 by 220 screen with a 114 KB limit for C330MTF, using the same format lists as
 * E375MTF and E550MTF. Unlike those classes, its screen and format constants are package-visible,
 * so other classes in com.ellarex.mtf can read them.
 */
package com.ellarex.mtf;

import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.io.File;
import java.io.IOException;

public class E398MTF extends C330MTF
{
	/**
	 * 114 * 1024 = 116736 bytes.
	 */
	private static final int	MTF_RECOMMENDED_SIZE	= 114 * 1024;

	/**
	 * These are package-private and hide C330MTF's fields of the same name, so code reading
	 * E398MTF.SCREEN_WIDTH gets 176.
	 */
	static final int SCREEN_WIDTH = 176;
	static final int SCREEN_HEIGHT = 220;
	
    static final FileType IMGFT[] = {
            new FileType(".gif", "GIF (*.gif)"),
            new FileType(".jpg,.jpeg", "JPEG (*.jpeg,*.jpg)"),
            new FileType(".wbmp, .wbm", "Wireless Bitmap (*.wbmp, *.wbm)"),
            new FileType(".ems", "EMS Picture (*.ems)"),
            new FileType(".ema", "EMS Animation (*.ema)"),
            new FileType(".gif, .jpg, .jpeg, .wbmp, .wbm, .ems, .ema", "All supported types.")
        };
        
    /**
     * The combined entry adds .ctg, which no single entry above covers.
     */
    static final FileType AUDFT[] = {        
            new FileType(".midi, .mid", "MIDI (*.mid, *.midi)"),
            new FileType(".imy", "iMelody (*.imy)"),       
            new FileType(".mp3", "MP3 (*.mp3)"),
            new FileType(".mp3, .midi, .mid, .imy, .ctg", "All supported types.")
        };

	
	public E398MTF(File f) throws IOException
	{
		super(f, SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
	}

    public E398MTF() throws IOException
    {
        super(SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
    }

    public Image filterImage(Image img)
    {
        Image newImage = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(img.getSource(), new RGBColorImageFilter()));    
        MediaTracker mt = new MediaTracker(new Label());         
        mt.addImage(newImage, 0);
        try
        {
            // Waits for image ID 0; an interrupt is swallowed and the image is returned
            // regardless.
            mt.waitForID(0);
        }
        catch (InterruptedException e)
        {
        }
        return newImage;
    }    
    
	public int getMaxMTFFileSize()
	{
		return MTF_RECOMMENDED_SIZE;
	}
}
