package com.ellarex.mtf;

import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.io.File;
import java.io.IOException;

/**
 * The Edge MotoMTF
 */
public class C650MTF extends C330MTF
{
    /**
     * 114 * 1024 = 116736 bytes.
     */
    private static final int MTF_RECOMMENDED_SIZE = 114 * 1024;
   
   /**
    * The screen width of the U6
    */ 
    static final int SCREEN_WIDTH = 128;
   
    /**
     * The screen of the U6
     */
    static final int SCREEN_HEIGHT = 128;

   /**
    * The supported image formats for the MotoU6
    */
    static final FileType IMGFT[] =
    {
        new FileType(".gif", "GIF (*.gif)"),
        new FileType(".jpg,.jpeg", "JPEG (*.jpeg,*.jpg)"),
        new FileType(".wbmp, .wbm", "Wireless Bitmap (*.wbmp, *.wbm)"),
        new FileType(".ems", "EMS Picture (*.ems)"),
        new FileType(".ema", "EMS Animation (*.ema)"),                
        new FileType(".gif, .jpg, .jpeg, .wbmp, .wbm, .ems, .ema", "All supported types."),
    };

   /**
    * Supported audio formats for the U6
    */
    static final FileType[] AUDFT =
    {
        new FileType(".midi, .mid", "MIDI (*.mid, *.midi)"),
        new FileType(".imy", "iMelody (*.imy)"),
        new FileType(".mp3", "MP3 (*.mp3)"),
        new FileType(".mp3, .midi, .mid, .imy, .ctg", "All supported types."),        
    };

   /**
    * the Default Constructor.
    */
    public C650MTF(File f) throws IOException
    {
        // These package-visible statics hide the C330 fields of the same names, so the superclass
        // gets 128 x 128 and the lists above. Being static, they exist before super runs.
        super(f, SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
    }

   /**
    * the Default Constructor.
    */
    public C650MTF() throws IOException
    {
        super(SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
    }
    
  /**
    * Filter an image in order to fit the RAZR.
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
        // ID 0 on a local tracker covers this image only.
        mt.addImage(returnImage, 0);
        try
        {
            // Blocks until the image is produced. An interrupt ends the wait early and may leave
            // the image incomplete.
            mt.waitForID(0);
        }
        catch(InterruptedException ex)
        {
           //don't care
        }
        // A new image is built from the filtered source, so the input image is left unchanged.
        return returnImage;
    }
    
   /**
    * @return Return 114 kb for RAZR
    */
    public int getMaxMTFFileSize()
    {
        return MTF_RECOMMENDED_SIZE;
    }
}
