/*
 * Supplies a 176x220 screen, image and audio type lists that include BMP, PNG and WAV, and a 120
 * KB theme size limit to the superclass. filterImage runs each image through RGBColorImageFilter
 * and waits for the result before returning it.
 */
package com.ellarex.mtf;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.io.File;
import java.io.IOException;

/**
 * An MTF for the RAZRV3b phone.
 */
public class RAZRV3bMTF extends C330MTF
{
	/**
	 * Equals 122880 bytes, which MTF.getRecommendedMaxMTFFileSizeAsString shows as "120".
	 */
	private static final int MTF_RECOMMENDED_SIZE = 120 * 1024;

	private static final int SCREEN_WIDTH = 176;
	private static final int SCREEN_HEIGHT = 220;

	private static final FileType[] IMGFT = new FileType[]{
		new FileType(".gif", "GIF (*.gif)"),
		new FileType(".jpg, .jpeg", "JPEG (*.jpeg,*.jpg)"),
		new FileType(".wbmp, .wbm", "Wireless Bitmap (*.wbmp, *.wbm)"),
		new FileType(".ems", "EMS Picture (*.ems)"),
		new FileType(".ema", "EMS Animation (*.ema)"),
		new FileType(".bmp", "Bitmap (*.bmp)"),
		new FileType(".png", "PNG (*.png)"),
		new FileType(".bmp, .gif, .jpg, .jpeg, .png, .wbmp, .wbm, .ems, .ema", "All supported types."),
	};

	/**
	 * MTF.getSupportedFiletypes copies this array into a new list for the ring tone element; the
	 * final entry combines all the extensions above.
	 */
	private static final FileType[] AUDFT = new FileType[]{
		new FileType(".midi, .mid", "MIDI (*.mid, *.midi)"),
		new FileType(".imy", "iMelody (*.imy)"),
		new FileType(".mp3", "MP3 (*.mp3)"),
		new FileType(".wav", "WAV (*.wav)"),
		new FileType(".mp3, .midi, .mid, .imy, .wav", "All supported types."),
	};

	public RAZRV3bMTF(File f) throws IOException
	{
		super(f, SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
	}

	public RAZRV3bMTF() throws IOException
	{
		super(SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
	}

	/**
	 * Reimplement the filterImage method to force the image
	 * to get rid of unused colors.
	 */
	public Image filterImage(Image img)
	{
		// The filter runs only as the image producer delivers pixels, so nothing is computed until
		// something loads this image.
		Image result = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(img.getSource(), new RGBColorImageFilter()));

        MediaTracker tracker = new MediaTracker(new java.awt.Label());
        tracker.addImage(result, 0);
        try
        {
        	// If the thread is interrupted, the wait ends early and the image may be returned
        	// before it is complete.
        	tracker.waitForID(0);
        }
        catch (InterruptedException ex)
        {
			// ok
        }

        return result;
	}

	public int getMaxMTFFileSize()
	{
		return MTF_RECOMMENDED_SIZE;
	}
}
