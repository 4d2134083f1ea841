/*
 * Sets C330MTF up for a 176 by 220 screen with a 120 KB limit and the same broad format lists as
 * E1070MTF. These add BMP and PNG images and WMA, WAV, Real Audio, AAC and AMR audio. Both
 * constructors pass the same constants, and filterImage waits until its RGBColorImageFilter copy
 * is fully produced.
 */
package com.ellarex.mtf;

import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.io.File;
import java.io.IOException;

public class E770MTF extends C330MTF
{
    /**
     * 120 * 1024 = 122880 bytes.
     */
    private static final int    MTF_RECOMMENDED_SIZE    = 120 * 1024;
  
    /**
     * These shadow C330MTF's same-named screen constants.
     */
    private static final int    SCREEN_WIDTH            = 176;
    private static final int    SCREEN_HEIGHT           = 220;
    
    
    /**
     * The last entry lists all nine image extensions above in one choice.
     */
    private static final FileType IMGFT[] = {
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
     * The last entry covers all thirteen audio extensions above.
     */
    private static final FileType AUDFT[] = {        
        new FileType(".midi, .mid", "MIDI (*.mid, *.midi)"),
        new FileType(".imy", "iMelody (*.imy)"),       
        new FileType(".mp3", "MP3 (*.mp3)"),
        new FileType(".wma", "WMA (*.wma)"),
        new FileType(".wav", "WAV (*.wav)"),
        new FileType(".ra, .rm", "Real Audio (*.ra, *.rm)"),
        new FileType(".aac, .mp4, .m4a", "AAC (*.aac, *.mp4, *.m4a)"),
        new FileType(".amr, .awb", "AMR (*.amr, *.awb)"),
        new FileType(".mp3, .midi, .mid, .imy, .wma, .wav, .ra, .rm, .aac, .mp4, .m4a, .amr, .awb", "All supported types.")
    };                    


    public E770MTF(File f) throws IOException
    {
        super(f, SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
    }


    public E770MTF() throws IOException
    {
        super(SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
    }


    public Image filterImage(Image img)
    {
        // Filtered pixels are produced on demand, so the tracker below forces them before the
        // method returns.
        Image newImage = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(img.getSource(), new RGBColorImageFilter()));    
        MediaTracker mt = new MediaTracker(new Label());      
        mt.addImage(newImage, 0);
        try
        {
            // An interrupt ends the wait early without error.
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
