package com.ellarex.mtf;

import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.io.File;
import java.io.IOException;

/**
* This class represents the Theme that can be
* run on the Metroworks C330 Emulator
*
*/
public class V1050MTF 
	 extends C330MTF
{
    private static final int SCREEN_WIDTH = 240;
    private static final int SCREEN_HEIGHT = 320;
    /**
     * 280 * 1024 = 286,720 bytes, the target maximum that getMaxMTFFileSize returns.
     */
    private static final int MTF_RECOMMENDED_SIZE = 280 * 1024;
    
    /**
     * Besides the common formats, this table takes .bmp and .png, and the final entry must list
     * every extension named before it.
     */
    private static final FileType[] IMGFT = {
		new FileType(".gif",         "GIF (*.gif)"),
        new FileType(".jpg, .jpeg",   "JPEG (*.jpeg,*.jpg)"),
        new FileType(".wbmp, .wbm",  "Wireless Bitmap (*.wbmp, *.wbm)"),
        new FileType(".ems",         "EMS Picture (*.ems)"),
        new FileType(".ema",         "EMS Animation (*.ema)"),
        new FileType(".bmp",         "Bitmap (*.bmp)"),
        new FileType(".png",         "PNG (*.png)"),
        new FileType(".bmp, .gif, .jpg, .jpeg, .png, .wbmp, .wbm, .ems, .ema",
                                    "All supported types.")
		
    };
    		
	/**
	 * The last entry gathers all the audio formats into one filter.
	 */
	private static final FileType[] AUDFT = {
	    new FileType(".midi, .mid",  "MIDI (*.mid, *.midi)"),
	    new FileType(".imy",          "iMelody (*.imy)"),
        new FileType(".mp3",          "MP3 (*.mp3)"),
        new FileType(".wma",          "WMA (*.wma)"),
        new FileType(".wav",          "WAV (*.wav)"),
        new FileType(".ra, .rm",     "Real Audio (*.ra, *.rm)"),
        new FileType(".aac, .mp4, .m4a",
                                     "AAC (*.aac, *.mp4, *.m4a)"),
        new FileType(".amr, .awb", "AMR (*.amr, *.awb)"),
	    new FileType(".mp3, .midi, .mid, .imy, .wma, .wav, .ra, .rm, .aac, .mp4, .m4a, .amr, .awb",
	                                 "All supported types.")
	};

	public V1050MTF(File file)
			throws IOException
	{
		super(
			file,
			SCREEN_WIDTH,
			SCREEN_HEIGHT,
			IMGFT,
			AUDFT);
	}

	public V1050MTF()
			throws IOException
	{
		super(
			SCREEN_WIDTH,
			SCREEN_HEIGHT,
			IMGFT,
			AUDFT);
	}

	/**
		* This method is where the provider can filter
		* any image displayed on the wallpaper
		*
		* @param origImage Image as it is in the THM file.
		*
		* @return Final image to be displayed as the wallpaper.
		*/
	public Image filterImage(Image origImage) {
		Image finalImage =
				Toolkit.getDefaultToolkit().createImage(
						new FilteredImageSource(
								origImage.getSource(),
								new RGBColorImageFilter()));
		// MediaTracker requires a Component to track against, and this Label is never displayed.
		MediaTracker dummy = new MediaTracker(new Label());
		dummy.addImage(finalImage,0);
		try {
			// An image created from a FilteredImageSource is built asynchronously, so wait on ID 0
			// until every pixel has been produced.
			dummy.waitForID(0);
		} catch (InterruptedException e) {
			// nothing to do here
		}
		// If the wait is interrupted, the image may still be incomplete when it is returned.
		return finalImage;
	}

	/**
	 * This method enables the theme designer
	 * to set the target maximum MTF file size
	 *
	 * @return Target maximum file size
	 */
	public int getMaxMTFFileSize()
	{
		return MTF_RECOMMENDED_SIZE;
	}
}
