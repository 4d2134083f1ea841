/*
 * Fits C330MTF to a 128 by 160 screen with a 60 KB limit, the image list that includes BMP and
 * PNG, and an audio list of MIDI, iMelody, MP3 and WAV. Both constructors pass these constants to
 * the superclass. filterImage waits for its RGBColorImageFilter copy to finish.
 */
package com.ellarex.mtf;

import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.io.File;
import java.io.IOException;

public class L6MTF extends C330MTF
{

	public L6MTF(File f) throws IOException
    {
        // These statics are set before any constructor runs, so they may be passed to super.
        super(f, SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
    }

    public L6MTF() throws IOException
    {
        super(SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
    }

    public Image filterImage(Image img)
    {
        // The new image is only a producer until something loads it, which is why the MediaTracker
        // wait follows.
        Image newImage = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(img.getSource(), new RGBColorImageFilter()));    
        MediaTracker mt = new MediaTracker(new Label());    
        mt.addImage(newImage, 0);
        try
        {
            // An interrupt is caught and ignored, which can leave the image incomplete.
            mt.waitForID(0);
        }
        catch (InterruptedException e)
        {
        }
        return newImage;
    }

    /**
     * 60 * 1024 = 61440 bytes.
     */
    private static final int    MTF_RECOMMENDED_SIZE    = 60 * 1024;

    /**
     * These hide C330MTF's screen constants, so super receives 128x160.
     */
    private static final int    SCREEN_WIDTH            = 128;
    private static final int    SCREEN_HEIGHT           = 160;
        
    private static final FileType IMGFT[] =  {
        new FileType(".gif", "GIF (*.gif)"), 
        new FileType(".jpg, .jpeg", "JPEG (*.jpeg,*.jpg)"),  
        new FileType(".wbmp, .wbm", "Wireless Bitmap (*.wbmp, *.wbm)"), 
        new FileType(".ems", "EMS Picture (*.ems)"),
        new FileType(".ema", "EMS Animation (*.ema)"),
        new FileType(".bmp", "Bitmap (*.bmp)"),
        new FileType(".png", "PNG (*.png)"),
        new FileType(".bmp, .gif, .jpg, .jpeg, .png, .wbmp, .wbm, .ems, .ema", "All supported types.") 
    };
    
    /**
     * The last entry joins the four audio formats above; unlike E770MTF, this list has no WMA, AAC
     * or AMR.
     */
    private static final FileType AUDFT[] = {    
        new FileType(".midi, .mid", "MIDI (*.mid, *.midi)"),
        new FileType(".imy", "iMelody (*.imy)"),     
        new FileType(".mp3", "MP3 (*.mp3)"),
        new FileType(".wav", "WAV (*.wav)"),
        new FileType(".mp3, .midi, .mid, .imy, .wav", "All supported types.") 
    };    

    public int getMaxMTFFileSize()
    {
        return MTF_RECOMMENDED_SIZE;
    }

}
