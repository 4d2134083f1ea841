/*
 * Defines a 128 by 128 theme target with a 114 KB size ceiling and its selectable image and audio
 * file types, which both constructors supply to C330MTF. filterImage applies an
 * RGBColorImageFilter to each wallpaper image and blocks until the result is ready.
 */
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
 * run on the Metroworks Emulator 330
 *
 */
public class V220MTF
		extends C330MTF
{
	static final int SCREEN_WIDTH = 128;
	static final int SCREEN_HEIGHT = 128;

	/**
	 * 114 * 1024 = 116736 bytes, reported by getMaxMTFFileSize.
	 */
	private static final int MTF_RECOMMENDED_SIZE = 114 * 1024;

	/**
	 * Each entry pairs comma-separated extensions with the label shown for them; the last entry
	 * merges them into one choice.
	 */
	static final FileType[] IMGFT = {
			new FileType(".gif",         "GIF (*.gif)"),
			new FileType(".jpg,.jpeg",   "JPEG (*.jpeg,*.jpg)"),
			new FileType(".wbmp, .wbm",  "Wireless Bitmap (*.wbmp, *.wbm)"),
			new FileType(".ems",         "EMS Picture (*.ems)"),
			new FileType(".ema",         "EMS Animation (*.ema)"),
			new FileType(".gif, .jpg, .jpeg, .wbmp, .wbm, .ems, .ema",
					"All supported types.")
	};

	static final FileType[] AUDFT = {
			new FileType(".midi, .mid",  "MIDI (*.mid, *.midi)"),
			new FileType(".imy",          "iMelody (*.imy)"),
			new FileType(".mp3",          "MP3 (*.mp3)"),
			new FileType(".mp3, .midi, .mid, .imy, .ctg",
					"All supported types.")
	};

	public V220MTF(File file) throws IOException
	{
		super(
				file,
				SCREEN_WIDTH,
				SCREEN_HEIGHT,
				IMGFT,
				AUDFT);
	}

	public V220MTF() throws IOException
	{
		super(
				SCREEN_WIDTH,
				SCREEN_HEIGHT,
				IMGFT,
				AUDFT);
	}

	/**
	 * The filtered image is built lazily by the toolkit, so a MediaTracker on a spare Label waits
	 * for ID 0 to finish; an interrupt cuts the wait short without raising an error.
	 */
	public Image filterImage(Image origImage) {
		Image finalImage =
				Toolkit.getDefaultToolkit().createImage(
						new FilteredImageSource(
								origImage.getSource(),
								new RGBColorImageFilter()));
		MediaTracker dummy = new MediaTracker(new Label());
		dummy.addImage(finalImage,0);
		try {
			dummy.waitForID(0);
		} catch (InterruptedException e) {
			// nothing to do here
		}
		return finalImage;
	}

	public int getMaxMTFFileSize() {
		return MTF_RECOMMENDED_SIZE;
	}
}
