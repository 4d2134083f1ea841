package com.ellarex.mtf;

import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.io.File;
import java.io.IOException;

/**
 * The Massif C330(SE)
 */
public class C330MTF extends MTF
{
   /**
    * The maximum MTF file size for the Massif.
    */
   private static final int MTF_RECOMMENDED_SIZE = 32 * 1024;

   /**
    * The screen width of the C330.
    */ 
   protected static final int SCREEN_WIDTH = 96;
   
   /**
    * The screen height of the C330.
    */
   protected static final int SCREEN_HEIGHT = 65;


   /**
    * Supported image formats for the C330(SE)
    */
   protected static final FileType IMGFT[] =
   {
       new FileType(".gif", "GIF (*.gif)"),
       new FileType(".jpg,.jpeg", "JPEG (*.jpeg,*.jpg)"),
       new FileType(".wbmp, .wbm", "Wireless Bitmap (*.wbmp, *.wbm)"),
       new FileType(".ems", "EMS Picture (*.ems)"),
       new FileType(".ema", "EMS Animation (*.ema)"),      
       new FileType(".gif, .jpg, .jpeg, .wbmp, .wbm, .ems, .ema", "All supported types."),
   };

   /**
    * Supported audio formats for the C330(SE)
    */
   protected static final FileType AUDFT[] =
   {
       new FileType(".midi, .mid", "MIDI (*.mid, *.midi)"),
       new FileType(".imy", "iMelody (*.imy)"),
       new FileType(".midi, .mid, .imy, .ctg", "All supported types."),        
   };

   /**
    * The Default Constructor.
    */
   public C330MTF(File f) throws IOException
   {
       // The public constructors pass the C330's own 96 x 65 screen and lists. Subclasses use the
       // protected constructors below to pass their own.
       super(f, SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
   }

   /**
    * The Default Constructor.
    */
   public C330MTF() throws IOException
   {
       super(SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
   }

   /**
    * Used by subclasses to supply their own screen size and file types.
    */
   protected C330MTF(File f, int aScreenWidth, int aScreenHeight,
                  FileType[] aImgFt, FileType[] aAudFt) throws IOException
   {
       super(f, aScreenWidth, aScreenHeight, aImgFt, aAudFt);
   }
   
    /**
     * Same as the File variant, without a file.
     */
    protected C330MTF(int aScreenWidth, int aScreenHeight,
                  FileType[] aImgFt, FileType[] aAudFt) throws IOException
   {
       super(aScreenWidth, aScreenHeight, aImgFt, aAudFt);
   }
   
   /**
    * @return Return 64 mb for the C330.
    */
   public int getRecommendedFileSize(ThemeElement elem)
   {
       // 64 * 1024 * 1024 = 67108864 for every element, and elem is not read. No subclass here
       // overrides this method or getMaximumFileSize.
       return 64 * 1024 * 1024;
   }

  /**
    * @return Return 64 mb for the C330.
    */
   public int getMaximumFileSize(ThemeElement elem)
   {
       return 64 * 1024 * 1024;
   }
   
   /**
    * Filter an image in order to fit the Massif
    */
   public Image filterImage(Image img)
   {
       //Use the method from Toolkit, to avoid using the deprecated methods
       //from the ImageProducer:
       Image returnImage = Toolkit.getDefaultToolkit().createImage(
           new FilteredImageSource(img.getSource(), new C330ImageFilter()));
      
       //Since we still must use some deprecated methods, make sure that the image 
       //filter method is not returning before the image is completed.
       MediaTracker mt = new MediaTracker(new Label());
       // MediaTracker needs a Component. The Label is only a handle and is never shown. This image
       // is the only one under ID 0.
       mt.addImage(returnImage, 0);
       try
       {
           // Blocks until the grey scale image is produced. On interrupt it returns early with a
           // possibly incomplete image.
           mt.waitForID(0);
       }
       catch(InterruptedException ex)
       {
           //don't care
       }

       return returnImage;
   }

   
   /**
    * The C330 has to grey scale images it and does not do that the best.
    */
   public int getImageScalingAlgorithm()
   {
      // Area averaging blends source pixels instead of dropping them. No subclass here overrides
      // this, so they all inherit it.
      return Image.SCALE_AREA_AVERAGING;
   }
   
   /**
    * @return Return 32 kb size for the C330.
    */
   public int getMaxMTFFileSize()
   {
      // 32 * 1024 = 32768 bytes. The constant is private, so each subclass declares and returns
      // its own.
      return MTF_RECOMMENDED_SIZE;
   }
   
} //End of file
