package com.ellarex.mtf;

import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.io.File;
import java.io.IOException;

/**
 * The Motorolla Razr
 */
public class C975MTF extends C330MTF
{
    /**
     * 114 * 1024 = 116736 bytes.
     */
    private static final int MTF_RECOMMENDED_SIZE = 114 * 1024;

    //Resolution:
    private static final int SCREEN_WIDTH = 176;
    /**
     * Width 176 and height 220. These private statics hide the C330 fields of the same names.
     */
    private static final int SCREEN_HEIGHT = 220;

   //Supported image formats:        
    private static final FileType IMGFT[] =
    {
        new FileType(".gif", "GIF (*.gif)"),
        new FileType(".jpg,.jpeg", "JPEG (*.jpeg,*.jpg)"),
        new FileType(".wbmp, .wbm", "Wireless Bitmap (*.wbmp, *.wbm)"),
        new FileType(".ems", "EMS Picture (*.ems)"),
        new FileType(".ema", "EMS Animation (*.ema)"),                
        new FileType(".gif, .jpg, .jpeg, .wbmp, .wbm, .ems, .ema", "All supported types."),
    };

   //Supported audio/midi formats:        
    private static final FileType[] AUDFT =
    {
        new FileType(".midi, .mid", "MIDI (*.mid, *.midi)"),
        new FileType(".imy", "iMelody (*.imy)"),
        new FileType(".mp3", "MP3 (*.mp3)"),
        new FileType(".mp3, .midi, .mid, .imy, .ctg", "All supported types."),        
    };

   /**
    * the Default Constructor
    */
    public C975MTF(File f) throws IOException
    {
        // Static fields are initialised before any constructor, so the class's own size and lists
        // reach super.
        super(f, SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
    }

   /**
    * The Default Constructor
    */
    public C975MTF() throws IOException
    {
        super(SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
    }
    
   /**
    * Filter an image to fit the Razr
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
        // The tracker is local, so ID 0 holds only this image.
        mt.addImage(returnImage, 0);
        try
        {
            // Waits until the image is produced. An interrupt ends the wait early, and the image
            // may be incomplete.
            mt.waitForID(0);
        }
        catch(InterruptedException ex)
        {
           //don't care
        }
        return returnImage;
    }
    
   /**
    * @return Return 114 kb for the Razr.
    */
    public int getMaxMTFFileSize()
    {
        // The value is this class's private constant, not the 32 KB of C330.
        return MTF_RECOMMENDED_SIZE;
    }
}
