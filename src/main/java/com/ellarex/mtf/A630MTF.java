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
public class A630MTF extends C330MTF
{
    /**
     * 114 * 1024 = 116736 bytes. It replaces the 32 KB that the C330 base returns.
     */
    private static final int MTF_RECOMMENDED_SIZE = 114 * 1024;
   
   /**
    * The screen width of the Edge.
    */ 
    final static int SCREEN_WIDTH = 220;
   
    /**
     * The screen of the Edge.
     */
    final static int SCREEN_HEIGHT = 176;
    
   /**
    * The supported image formats for the Moto Edge.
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
    * Supported audio formats for the Edge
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
    public A630MTF(File f) throws IOException
    {
        // These statics hide the C330 fields of the same names, so the superclass gets 220 x 176
        // and the lists above. Static fields are set before any constructor runs, so they may be
        // passed to super.
        super(f, SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
    }

   /**
    * the Default Constructor.
    */
    public A630MTF() throws IOException
    {
        super(SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
    }
    
   /**
    * Filter an image in order to fit the Edge
    */
    public Image filterImage(Image img)
    {
       //Use the method from Toolkit, to avoid using the deprecated methods
       //from the ImageProducer:
        Image returnImage = Toolkit.getDefaultToolkit().createImage(
            new FilteredImageSource(img.getSource(), new RGBColorImageFilter()));
      
	//Since we still use some deprecated methods, make sure that the image 
	//filter method is not returning before the image is completed.
        MediaTracker mt = new MediaTracker(new Label());
        // The tracker is local and holds only this image under ID 0, so waiting on 0 waits for
        // this image alone.
        mt.addImage(returnImage, 0);
        try
        {
            // Blocks until the filtered image is produced. On interrupt the wait ends early and
            // the image may be incomplete.
            mt.waitForID(0);
        }
        catch(InterruptedException ex)
        {
           //don't care
        }
        return returnImage;
    }
    
   /**
    * @return Return 114 kb for Edge
    */
    public int getMaxMTFFileSize()
    {
        return MTF_RECOMMENDED_SIZE;
    }
}
