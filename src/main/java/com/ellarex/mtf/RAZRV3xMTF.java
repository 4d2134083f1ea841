/*
 * Gives the superclass a 240x320 screen, a 280 KB theme size limit and image and audio type lists,
 * the audio list being the longest here. filterImage passes each image through RGBColorImageFilter
 * and waits until the filtered copy is ready.
 */
package com.ellarex.mtf;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.io.File;
import java.io.IOException;

/**
 * An MTF for the RAZRV3x phone.
 */
public class RAZRV3xMTF extends C330MTF
{
	private static final int SCREEN_WIDTH = 240;
	private static final int SCREEN_HEIGHT = 320;

	/**
	 * 280 * 1024 = 286720 bytes; MTF.getRecommendedMaxMTFFileSizeAsString turns it back into
	 * "280".
	 */
	private static final int MTF_RECOMMENDED_SIZE = 280 * 1024;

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
	 * Adds WMA, Real Audio, AAC and AMR entries; the final entry repeats every extension above, so
	 * a new type belongs in both places.
	 */
	private static final FileType[] AUDFT = new FileType[]{
		new FileType(".midi, .mid", "MIDI (*.mid, *.midi)"),
		new FileType(".imy", "iMelody (*.imy)"),
		new FileType(".mp3", "MP3 (*.mp3)"),
		new FileType(".wma", "WMA (*.wma)"),
		new FileType(".wav", "WAV (*.wav)"),
		new FileType(".ra, .rm", "Real Audio (*.ra, *.rm)"),
		new FileType(".aac, .mp4, .m4a", "AAC (*.aac, *.mp4, *.m4a)"),
		new FileType(".amr, .awb", "AMR (*.amr, *.awb)"),
		new FileType(".mp3, .midi, .mid, .imy, .wma, .wav, .ra, .rm, .aac, .mp4, .m4a, .amr, .awb", "All supported types."),
	};

	public RAZRV3xMTF(File f) throws IOException
	{
		super(f, SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
	}

	public RAZRV3xMTF() throws IOException
	{
		super(SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
	}

	/**
	 * Reimplement the filterImage method to force the image
	 * to get rid of unused colors.
	 */
	public Image filterImage(Image img)
	{
		// Toolkit creates the image from the filtered producer, so pixels are filtered as they are
		// delivered, not here.
		Image result = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(img.getSource(), new RGBColorImageFilter()));

        // The Label is never shown; MediaTracker only needs some component to track the image
        // against.
        MediaTracker tracker = new MediaTracker(new java.awt.Label());
        tracker.addImage(result, 0);
        try
        {
        	// Blocks until image ID 0 completes or errors; an interruption ends the wait and the
        	// image is returned as it stands.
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
