package com.ellarex.mtf;

import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.io.File;
import java.io.IOException;

/**
 * The E1000
 */
public class E1000MTF extends C330MTF
{
   /**
    * The maximum MTF size for the E1000.
    */
   private static final int MTF_RECOMMENDED_SIZE = 114 * 1024;
   
   /**
    * The width of the screen.
    */
    private static final int SCREEN_WIDTH = 240;
   
    /**
     * The height of the screen.
     */
    private static final int SCREEN_HEIGHT = 320;
   
   /**
    * Supported image formats for the E1000.
    */
    private static final FileType IMGFT[] =
    {
        new FileType(".gif", "GIF (*.gif)"),
        new FileType(".jpg,.jpeg", "JPEG (*.jpeg,*.jpg)"),
        new FileType(".wbmp, .wbm", "Wireless Bitmap (*.wbmp, *.wbm)"),
        new FileType(".ems", "EMS Picture (*.ems)"),
        new FileType(".ema", "EMS Animation (*.ema)"),                
        new FileType(".gif, .jpg, .jpeg, .wbmp, .wbm, .ems, .ema", "All supported types."),
    };
   
   /**
    * Supported audio formats for the E1000
    */
    private static final FileType[] AUDFT =
    {
        new FileType(".midi, .mid", "MIDI (*.mid, *.midi)"),
        new FileType(".imy", "iMelody (*.imy)"),
        new FileType(".mp3", "MP3 (*.mp3)"),
        new FileType(".mp3, .midi, .mid, .imy, .ctg", "All supported types."),        
    };
   
   /**
    * The Default Constructor
    */
    public E1000MTF(File f) throws IOException
    {
        // These private statics hide the C330 fields, so the superclass gets 240 x 320, the
        // largest screen among these classes, and the lists here. Statics are set before
        // constructors run, so they can go to super.
        super(f, SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
    }
   
   /**
    * The Default Constructor
    */
    public E1000MTF() throws IOException
    {
        super(SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
    }
   
   /**
    * Filter an image in order to fit the E1000
    */
    public Image filterImage(Image img)
    {
       //Use the method from Toolkit, to avoid using the deprecated methods
       //from the ImageProducer:
        Image returnImage = Toolkit.getDefaultToolkit().createImage(
            new FilteredImageSource(img.getSource(), new RGBColorImageFilter()));
      
	//Since we still must use some deprecated methods, make sure that the 
	//image filter method is not returning before the image is completed.
        MediaTracker mt = new MediaTracker(new Label());
        // Local tracker. Only this image is registered under ID 0.
        mt.addImage(returnImage, 0);
        try
        {
            // Blocks until the image is produced. An interrupt ends the wait early and may leave
            // it incomplete.
            mt.waitForID(0);
        }
        catch(InterruptedException ex)
        {
           //don't care
        }
        return returnImage;
    }
    
   /**
    * @return Return 114 kb for the E1000.
    */
    public int getMaxMTFFileSize()
    {
        // 114 * 1024 = 116736 bytes. This replaces C330's 32 KB.
        return MTF_RECOMMENDED_SIZE;
    }
}
