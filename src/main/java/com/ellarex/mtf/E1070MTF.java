/*
 * Gives C330MTF a 240 by 320 screen, its own image and audio format lists and a 280 KB size limit.
 * Both constructors pass the same constants up, one with a File and one without. filterImage
 * returns a copy of the image run through RGBColorImageFilter, after waiting for that copy to
 * finish loading.
 */
package com.ellarex.mtf;

import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.io.File;
import java.io.IOException;

public class E1070MTF extends C330MTF
{
    /**
     * 280 * 1024 = 286720 bytes, which getMaxMTFFileSize returns.
     */
    private static final int    MTF_RECOMMENDED_SIZE    = 280 * 1024;

    /**
     * These hide C330MTF.SCREEN_WIDTH and SCREEN_HEIGHT, so both constructors pass 240x320
     * instead.
     */
    private static final int    SCREEN_WIDTH            = 240;
    private static final int    SCREEN_HEIGHT           = 320;
    
    
    /**
     * The last entry joins every extension above it into one choice, so a format added here
     * belongs there too.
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
    

    public E1070MTF(File f) throws IOException
    {
        super(f, SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
    }


    public E1070MTF() throws IOException
    {
        super(SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
    }


    public Image filterImage(Image img)
    {
        Image newImage = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(img.getSource(), new RGBColorImageFilter()));
        // createImage produces pixels lazily, so a MediaTracker waits for them; it needs a
        // Component, and a new Label serves as that.
        MediaTracker mt = new MediaTracker(new Label());
        mt.addImage(newImage, 0);
        try
        {
            // Waits until ID 0 loads or fails; an interrupt is dropped and newImage is returned as
            // it stands.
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
