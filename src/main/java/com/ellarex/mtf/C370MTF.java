package com.ellarex.mtf;

import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.io.File;
import java.io.IOException;

/**
 *The Motorolla C370 Project
 */
public class C370MTF extends C330MTF
{
   /**
    * The maximum MTF size for the C370.
    */
   private static final int MTF_RECOMMENDED_SIZE = 44 * 1024;

   /**
    * Supported image formats for the C370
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
   public C370MTF(File f) throws IOException
   {
      // The screen size and audio list come from C330: 96 x 65, with no MP3. IMGFT is this class's
      // private list, which hides the C330 one and leaves out JPEG.
      super(f, SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
   }
   
   /**
    * The Constructor
    */
   public C370MTF() throws IOException
   {
      super(SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
   }
   
   /**
    * Filter an image in order to fit the C370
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
      // The tracker is local, so ID 0 covers this image only.
      mt.addImage(returnImage, 0);
      try
      {
         // Waits until the image is produced. An interrupt cuts the wait short and the image may
         // be incomplete.
         mt.waitForID(0);
      }
      catch(InterruptedException e)
      {
         //don't care
      }

      return returnImage;
   }
   
   
   /**
    * @return Return 44 kb for the Motorolla C370.
    */
   public int getMaxMTFFileSize()
   {
      // 44 * 1024 = 45056 bytes.
      return MTF_RECOMMENDED_SIZE;
   }
}//End of file
