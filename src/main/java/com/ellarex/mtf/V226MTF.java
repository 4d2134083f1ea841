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
 * run on the Ellarex V226 Emulator
 *
 */
public class V226MTF
		extends C330MTF
{
	/**
	 * This is a 128 x 128 screen, passed with the file-type tables to C330MTF.
	 */
	private static final int SCREEN_WIDTH = 128;
	private static final int SCREEN_HEIGHT = 128;

	/**
	 * 114 * 1024 = 116,736 bytes, reported as the target maximum theme size.
	 */
	private static final int MTF_RECOMMENDED_SIZE = 114 * 1024;

	/**
	 * Keep the final "All supported types." entry in step with the entries above it.
	 */
	private static final FileType[] IMGFT = {
			new FileType(".gif",         "GIF (*.gif)"),
			new FileType(".jpg,.jpeg",   "JPEG (*.jpeg,*.jpg)"),
			new FileType(".wbmp, .wbm",  "Wireless Bitmap (*.wbmp, *.wbm)"),
			new FileType(".ems",         "EMS Picture (*.ems)"),
			new FileType(".ema",         "EMS Animation (*.ema)"),
			new FileType(".gif, .jpg, .jpeg, .wbmp, .wbm, .ems, .ema",
					"All supported types.")
	};

	private static final FileType[] AUDFT = {
			new FileType(".midi, .mid",  "MIDI (*.mid, *.midi)"),
			new FileType(".imy",          "iMelody (*.imy)"),
			new FileType(".mp3",          "MP3 (*.mp3)"),
			new FileType(".mp3, .midi, .mid, .imy", "All supported types.")
	};

	public V226MTF(File file) throws IOException
	{
		super(
				file,
				SCREEN_WIDTH,
				SCREEN_HEIGHT,
				IMGFT,
				AUDFT);
	}

	public V226MTF() throws IOException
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
		// MediaTracker takes a Component, and the Label is created only for that and never shown.
		MediaTracker dummy = new MediaTracker(new Label());
		dummy.addImage(finalImage,0);
		try {
			// Waiting on ID 0 ensures all the asynchronously filtered pixels are produced before
			// the image is returned.
			dummy.waitForID(0);
		} catch (InterruptedException e) {
			// nothing to do here
		}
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
