/*
 * Gives C330MTF a 176 by 220 screen, a 114 KB size limit, an image list that includes JPEG, and an
 * audio list of MIDI, iMelody and MP3. Both constructors pass these constants up, with or without
 * a File. filterImage blocks until its RGBColorImageFilter copy is ready.
 */
package com.ellarex.mtf;

import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.io.File;
import java.io.IOException;

public class E375MTF extends C330MTF
{
	/**
	 * 114 * 1024 = 116736 bytes.
	 */
	private static final int	MTF_RECOMMENDED_SIZE	= 114 * 1024;

    /**
     * These hide C330MTF's screen constants of the same names.
     */
    private static final int    SCREEN_WIDTH            = 176;
    private static final int    SCREEN_HEIGHT           = 220;
    
    
    private static final FileType IMGFT[] = {
            new FileType(".gif", "GIF (*.gif)"),
            new FileType(".jpg,.jpeg", "JPEG (*.jpeg,*.jpg)"),
            new FileType(".wbmp, .wbm", "Wireless Bitmap (*.wbmp, *.wbm)"),
            new FileType(".ems", "EMS Picture (*.ems)"),
            new FileType(".ema", "EMS Animation (*.ema)"),
            new FileType(".gif, .jpg, .jpeg, .wbmp, .wbm, .ems, .ema", "All supported types.")
        };
        
    /**
     * The combined last entry also lists .ctg, which has no entry of its own above.
     */
    private static final FileType AUDFT[] = {        
            new FileType(".midi, .mid", "MIDI (*.mid, *.midi)"),
            new FileType(".imy", "iMelody (*.imy)"),       
            new FileType(".mp3", "MP3 (*.mp3)"),
            new FileType(".mp3, .midi, .mid, .imy, .ctg", "All supported types.")
        };

    
	public E375MTF(File f) throws IOException
    {
	    super(f, SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
	}

    public E375MTF() throws IOException
    {
        super(SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
    }

    public Image filterImage(Image img)
    {
        Image newImage = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(img.getSource(), new RGBColorImageFilter()));    
        // The Label only meets MediaTracker's need for a Component; no widget is shown.
        MediaTracker mt = new MediaTracker(new Label());    
        mt.addImage(newImage, 0);
        try
        {
            // If the wait is interrupted, it ends without error and the image may still be
            // loading.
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
