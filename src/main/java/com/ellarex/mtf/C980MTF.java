package com.ellarex.mtf;

import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.io.File;
import java.io.IOException;

/**
 * The Motorolla Razrium
 */
public class C980MTF extends C330MTF
{
    /**
     * 114 * 1024 = 116736 bytes.
     */
    private static final int MTF_RECOMMENDED_SIZE = 114 * 1024;

   /**
    * The width of the screen.
    */

    private static final int SCREEN_WIDTH = 176;

   /**
    * The height of the screen.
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

   /**
    * Supported audio formats for the RAZR.
    */
    private static final FileType[] AUDFT =
    {
        new FileType(".midi, .mid", "MIDI (*.mid, *.midi)"),
        new FileType(".imy", "iMelody (*.imy)"),
        new FileType(".mp3", "MP3 (*.mp3)"),
        new FileType(".mp3, .midi, .mid, .imy, .ctg", "All supported types."),        
    };

   /**
    * the Default Constructor.
    */
    public C980MTF(File f) throws IOException
    {
        // These private statics hide the C330 fields, so the superclass gets 176 x 220 and the
        // lists here. Being static, they can be passed to super.
        super(f, SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
    }

   /**
    * the Default Constructor.
    */
    public C980MTF() throws IOException
    {
        super(SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
    }
    
   /**
    * Filter an image to fit the Razr.
    */
    public Image filterImage(Image img)
    {
      //Use the method from Toolkit, to avoid using the deprecated methods
      //from the ImageProducer:
        Image returnImage = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(img.getSource(),
                                           new RGBColorImageFilter()));
      
	//Since we still must use some deprecated methods, make sure that the 
	//image filter method is not returning before the image is completed.
        MediaTracker mt = new MediaTracker(new Label());
        // MediaTracker needs a Component. The Label is only a handle. ID 0 covers this image
        // alone.
        mt.addImage(returnImage, 0);
        try
        {
            // Blocks until the image is produced. On interrupt the wait stops early and the image
            // may be incomplete.
            mt.waitForID(0);
        }
        catch(InterruptedException ex)
        {
           //don't care
        }
        // A new image built from the filtered source. The input is left as it was.
        return returnImage;
    }
    
   /**
    * @return Return 114 kb for RAZR
    */
    public int getMaxMTFFileSize()
    {
        // Returns this class's private constant, not C330's 32 KB.
        return MTF_RECOMMENDED_SIZE;
    }
}
