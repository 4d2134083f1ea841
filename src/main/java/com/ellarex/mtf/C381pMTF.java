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
public class C381pMTF extends C330MTF
{
   /**
    * 114 * 1024 = 116736 bytes. This is twice the C381's 54 KB, on the same 128 x 128 screen.
    */
   private static final int MTF_RECOMMENDED_SIZE = 114 * 1024;
   
   /**
    * Defines the screen width of 381.
    */
    private static final int SCREEN_WIDTH = 128;
   
    /**
    * Defines the screen height of 381.
    */
    private static final int SCREEN_HEIGHT = 128;

   /**
    * Supported image formats for the C381p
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
    * Supported audio formats for the C381
    */
   private static final FileType AUDFT[] =
   {
       new FileType(".midi, .mid", "MIDI (*.mid, *.midi)"),
       new FileType(".imy", "iMelody (*.imy)"),
       new FileType(".mp3", "MP3 (*.mp3)"),
       new FileType(".mp3, .midi, .mid, .imy, .ctg",
                    "All supported types."),        
   };

   /**
    * The constructor.
    */
   public C381pMTF(File f) throws IOException
   {
       // Private statics hide the C330 fields: 128 x 128, JPEG but no BMP or PNG, and MP3 audio
       // with .ctg in the combined entry.
       super(f, SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
   }

   /**
    * The constructor.
    */
   public C381pMTF() throws IOException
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
      
       //Since we still must use some deprecated methods, make sure that 
       //the image filter method is not returning before the image is completed.
       MediaTracker mt = new MediaTracker(new Label());
       // The tracker is local and only this image is registered under ID 0.
       mt.addImage(returnImage, 0);
       try
       {
           // Waits for the image to be produced. On interrupt it stops early, and the image may
           // still be incomplete.
           mt.waitForID(0);
       }
       catch(InterruptedException ex)
       {
           //don't care
       }

       return returnImage;
   }
   
   /**
    * @return Return 114 kb for the MotoC381p.
    */
   public int getMaxMTFFileSize()
   {
       return MTF_RECOMMENDED_SIZE;
   }
}
