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
public class C698pMTF extends C330MTF
{
   /**
    * The screen width of the SLVR
    */ 
    private static final int SCREEN_WIDTH = 176;

    
   /**
    * The screen of the SLVR
    */
    private static final int SCREEN_HEIGHT = 220;

   /**
    * The maximum allowable size for the SLVR
    */
    private static final int MTF_RECOMMENDED_SIZE = 114 * 1024;

   /**
    * The supported image formats for the SLVR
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
    * Supported audio formats for the SLVR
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
    public C698pMTF(File f) throws IOException
    {
        // Width 176 and height 220. A630MTF has the same numbers the other way round. These
        // private statics hide the C330 fields, so the superclass gets these values and the lists
        // above.
        super(f, SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
    }

   /**
    * The Default Constructor
    */
    public C698pMTF() throws IOException
    {
        super(SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
    }
    
   /**
    * Filter an image in order to fit the SLVR.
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
        // MediaTracker needs a Component. The Label is never shown. This image is the only one
        // under ID 0.
        mt.addImage(returnImage, 0);
        try
        {
            // Returns once the image is produced, or early on interrupt with a possibly incomplete
            // image.
            mt.waitForID(0);
        }
        catch(InterruptedException ex)
        {
           //don't care
        }
        return returnImage;
    }
    
   /**
    * @return Return 114 kb for the SLVR.
    */
    public int getMaxMTFFileSize()
    {
        // 114 * 1024 = 116736 bytes.
        return MTF_RECOMMENDED_SIZE;
    }
}
