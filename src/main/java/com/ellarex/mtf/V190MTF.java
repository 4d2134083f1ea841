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
 * run on the Metroworks V190 Emulator
 *
 */
public class V190MTF extends C330MTF
{
	private static final int SCREEN_WIDTH = 128;
	private static final int SCREEN_HEIGHT = 160;
	/**
	 * 60 * 1024 = 61,440 bytes, returned as the target maximum theme file size.
	 */
	private static final int MTF_RECOMMENDED_SIZE = 60 * 1024;

	/**
	 * Besides the common formats, this table takes .bmp and .png, and the combined entry must list
	 * each extension above it.
	 */
	private static final FileType[] IMGFT = {
		new FileType(".gif", "GIF (*.gif)"),
		new FileType(".jpg, .jpeg", "JPEG (*.jpeg,*.jpg)"),
        new FileType(".wbmp, .wbm",  "Wireless Bitmap (*.wbmp, *.wbm)"),
		new FileType(".ems", "EMS Picture (*.ems)"),
		new FileType(".ema", "EMS Animation (*.ema)"),
        new FileType(".bmp", "Bitmap (*.bmp)"),
        new FileType(".png", "PNG (*.png)"),
		new FileType(".bmp, .gif, .jpg, .jpeg, .png, .wbmp, .wbm, .ems, .ema",  "All supported types.")
	};

	/**
	 * The combined audio entry covers every format above, including .wav.
	 */
	private static final FileType[] AUDFT = {
		new FileType(".midi, .mid",  "MIDI (*.mid, *.midi)"),
        new FileType(".imy",          "iMelody (*.imy)"),
        new FileType(".mp3" ,          "MP3 (*.mp3)"),
		new FileType(".wav",          "WAV (*.wav)"),
		new FileType(".mp3, .midi, .mid, .imy, .wav", "All supported types.")
	};

	public V190MTF(File file) throws IOException
	{
		super(file, SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
	}

	public V190MTF() throws IOException
	{
		super(SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
	}

	/**
	 * This method is where the provider can filter
	 * any image displayed on the wallpaper
	 *
	 * @param origImage Image as it is in the THM file.
	 *
	 * @return Final image to be displayed as the wallpaper.
	 */
	public Image filterImage(Image origImage)
	{
		Image finalImage =
				Toolkit.getDefaultToolkit().createImage(
						new FilteredImageSource(
								origImage.getSource(),
								new RGBColorImageFilter()));
		// The Label exists only because the MediaTracker constructor takes a Component.
		MediaTracker dummy = new MediaTracker(new Label());
		dummy.addImage(finalImage,0);
		try {
			// createImage returns before filtering runs, so waiting here makes the image complete
			// before it is returned.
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
