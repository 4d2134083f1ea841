package com.ellarex.mtf;

import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.io.File;
import java.io.IOException;

/**
 * The MotoC381 Project
 */
public class C381MTF extends C330MTF
{
   /**
    * 54 * 1024 = 55296 bytes.
    */
   private static final int MTF_RECOMMENDED_SIZE = 54 * 1024;
   
   /**
    * Defines the screen width of 381.
    */
    private static final int SCREEN_WIDTH = 128;
   
    /**
    * Defines the screen height of 381.
    */
    private static final int SCREEN_HEIGHT = 128;

   /**
    * Supported image formats for the C381
    */
   private static final FileType IMGFT[] =
   {
       new FileType(".gif", "GIF (*.gif)"),
       new FileType(".jpg,.jpeg", "JPEG (*.jpeg,*.jpg)"),
       new FileType(".wbmp, .wbm", "Wireless Bitmap (*.wbmp, *.wbm)"),
       new FileType(".bmp", "Bitmap (*.bmp)"),
       new FileType(".png", "PNG (*.png)"),
       new FileType(".ems", "EMS Picture (*.ems)"),
       new FileType(".ema", "EMS Animation (*.ema)"),      
       new FileType(".bmp, .png, .gif, .jpg, .jpeg, .wbmp, .wbm, .ems, .ema",
                    "All supported types."),
   };

   /**
    * Supported audio formats for the C381
    */
   private static final FileType AUDFT[] =
   {
       new FileType(".midi, .mid", "MIDI (*.mid, *.midi)"),
       new FileType(".imy", "iMelody (*.imy)"),
       new FileType(".mp3", "MP3 (*.mp3)"),
       new FileType(".mp3, .midi, .mid, .imy",
                    "All supported types."),        
   };

   /**
    * The constructor.
    */
   public C381MTF(File f) throws IOException
   {
       // These private statics hide the C330 fields, so the superclass gets 128 x 128 and this
       // class's lists. The lists add BMP and PNG images and MP3 audio. Unlike the other audio
       // lists here, the combined entry has no .ctg.
       super(f, SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
   }

   /**
    * The constructor.
    */
   public C381MTF() throws IOException
   {
       super(SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
   }
   
   /**
    * Filter an image in order to fit the C381
    */
   public Image filterImage(Image img)
   {
       //Use the method from Toolkit, to avoid using the deprecated methods
       //from the ImageProducer:
       Image returnImage = Toolkit.getDefaultToolkit().createImage(
           new FilteredImageSource(img.getSource(), new RGBColorImageFilter()));
      
       //Since we still must use some deprecated methods, make sure that the image 
       //filter method is not returning before the image is completed.
       MediaTracker mt = new MediaTracker(new Label());
       // MediaTracker needs a Component. The unshown Label serves. ID 0 holds only this image.
       mt.addImage(returnImage, 0);
       try
       {
           // Blocks until the image is produced. An interrupt ends the wait early, and the image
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
    * @return Return 54 kb for the MotoC381.
    */
   public int getMaxMTFFileSize()
   {
       // The constant is private, so this value is the C381's own.
       return MTF_RECOMMENDED_SIZE;
   }
}
