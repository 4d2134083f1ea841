package com.ellarex.mtf;

import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.io.File;
import java.io.IOException;

/**
 *The Motorolla C350
 */
public class C350MTF extends C330MTF
{
   /**
    * The maximum MTF size for the C350.
    */
   private static final int MTF_RECOMMENDED_SIZE = 44 * 1024;

   /**
    * Supported image formats for the C350
    */
   private static final FileType IMGFT[] =
   {
       new FileType(".gif", "GIF (*.gif)"),
       new FileType(".wbmp, .wbm", "Wireless Bitmap (*.wbmp, *.wbm)"),
       new FileType(".ems", "EMS Picture (*.ems)"),
       new FileType(".ema", "EMS Animation (*.ema)"),
       new FileType(".gif, .wbmp, .wbm, .ems, .ema", "All supported types."),
   };
   
   /**
    * The Constructor
    */
   public C350MTF(File f) throws IOException
   {
       // SCREEN_WIDTH, SCREEN_HEIGHT and AUDFT are the inherited C330 values: 96 x 65 and no MP3.
       // Only IMGFT belongs to this class, and it has no JPEG.
       super(f, SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
   }
   
   /**
    * The Constructor
    */
   public C350MTF() throws IOException
   {
       super(SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
   }
   
   /**
    * Filter an image in order to fit the C350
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
      // Only image on this local tracker, under ID 0.
      mt.addImage(returnImage, 0);
      try
      {
         // Returns once the image is produced, or early on interrupt, leaving it possibly
         // incomplete.
         mt.waitForID(0);
      }
      catch(InterruptedException e)
      {
         //don't care
      }
      
      return returnImage;
   }
   
   
   /**
    * @return Return 44 kb for the Motorolla C350.
    */
   public int getMaxMTFFileSize()
   {
      // 44 * 1024 = 45056 bytes.
      return MTF_RECOMMENDED_SIZE;
   }
}//End of file
