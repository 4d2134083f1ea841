/*
 * Supplies a 44 KB size limit and an image list of GIF, WBMP and EMS formats with no JPEG.
 * filterImage returns an RGBColorImageFilter copy once MediaTracker has seen it fully loaded.
 */
package com.ellarex.mtf;

import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.io.File;
import java.io.IOException;

public class E380MTF extends C330MTF
{

	/**
	 * 44 * 1024 = 45056 bytes, the smallest limit among these profiles.
	 */
	private static final int	MTF_RECOMMENDED_SIZE	= 44 * 1024;

	/**
	 * The last entry gathers the four formats above into one choice.
	 */
	private static final FileType IMGFT[] = {
	    new FileType(".gif", "GIF (*.gif)"),
	    new FileType(".wbmp, .wbm", "Wireless Bitmap (*.wbmp, *.wbm)"),
	    new FileType(".ems", "EMS Picture (*.ems)"),
	    new FileType(".ema", "EMS Animation (*.ema)"),
	    new FileType(".gif, .wbmp, .wbm, .ems, .ema", "All supported types.")
	};

	
	
	public E380MTF(File f) throws IOException
	{
		// The screen size and audio types come from C330MTF. Only the image list is this class's
		// own.
		super(f, C330MTF.SCREEN_WIDTH, C330MTF.SCREEN_HEIGHT, IMGFT, C330MTF.AUDFT);
	}

	public E380MTF() throws IOException
    {
        super(C330MTF.SCREEN_WIDTH, C330MTF.SCREEN_HEIGHT, IMGFT, C330MTF.AUDFT);
    }

    public Image filterImage(Image img)
    {
        Image newImage = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(img.getSource(), new RGBColorImageFilter()));    
        // A Label is created only because MediaTracker's constructor takes a Component.
        MediaTracker mt = new MediaTracker(new Label());
        mt.addImage(newImage, 0);
        try
        {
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
