/*
 * Sets C330MTF up for a 176 by 220 screen with a 54 KB size limit, the same image list as E375MTF,
 * and an audio list of MIDI, iMelody and MP3. filterImage hands back an RGBColorImageFilter copy
 * only after MediaTracker reports it loaded.
 */
package com.ellarex.mtf;

import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.io.File;
import java.io.IOException;

public class E378iMTF extends C330MTF
{

	/**
	 * 54 * 1024 = 55296 bytes.
	 */
	private static final int	MTF_RECOMMENDED_SIZE	= 54 * 1024;

	private static final int	SCREEN_WIDTH			= 176;
	private static final int	SCREEN_HEIGHT			= 220;

	private static final FileType IMGFT[] =	{
		    new FileType(".gif", "GIF (*.gif)"),
		    new FileType(".jpg,.jpeg", "JPEG (*.jpeg,*.jpg)"),
		    new FileType(".wbmp, .wbm", "Wireless Bitmap (*.wbmp, *.wbm)"),
		    new FileType(".ems", "EMS Picture (*.ems)"),
		    new FileType(".ema", "EMS Animation (*.ema)"),
		    new FileType(".gif, .jpg, .jpeg, .wbmp, .wbm, .ems, .ema", "All supported types.")
	};
	
	/**
	 * The last entry is exactly the union of the three above, without the .ctg found in E375MTF.
	 */
	private static final FileType AUDFT[] =	{
			new FileType(".midi, .mid", "MIDI (*.mid, *.midi)"),
			new FileType(".imy", "iMelody (*.imy)"),
			new FileType(".mp3", "MP3 (*.mp3)"),
			new FileType(".mp3, .midi, .mid, .imy", "All supported types.")
	};

	public E378iMTF(File f) throws IOException
	{
		super(f, SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
	}

	public E378iMTF() throws IOException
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
            // This blocks the caller; an InterruptedException ends the wait and is not rethrown.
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
