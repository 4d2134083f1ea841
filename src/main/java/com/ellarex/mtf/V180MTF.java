package com.ellarex.mtf;

import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.io.File;
import java.io.IOException;

/***********************************************************
* This class represents the Theme that can executed on the *
* Ellarex V180 emulator.                                *
************************************************************ */
public class V180MTF	extends C330MTF
{
    /**
     * This is a square 128 x 128 screen, and these sizes and the tables below are passed to
     * C330MTF.
     */
    static final int SCREEN_WIDTH = 128;
	static final int SCREEN_HEIGHT = 128;
	/**
	 * 114 * 1024 = 116,736 bytes, reported by getMaxMTFFileSize.
	 */
	private static final int MTF_RECOMMENDED_SIZE = 114 * 1024;

	/**
	 * The last entry repeats each extension above it under one "All supported types." label.
	 */
	static final FileType[] IMGFT = {
		new FileType(".gif", "GIF (*.gif)"),
		new FileType(".jpg,.jpeg", "JPEG (*.jpeg,*.jpg)"),
        new FileType(".wbmp, .wbm",  "Wireless Bitmap (*.wbmp, *.wbm)"),
		new FileType(".ems", "EMS Picture (*.ems)"),
		new FileType(".ema", "EMS Animation (*.ema)"),
		new FileType(".gif, .jpg, .jpeg, .wbmp, .wbm, .ems, .ema", "All supported types.")
	};

	static final FileType[] AUDFT = {
		new FileType(".midi, .mid",  "MIDI (*.mid, *.midi)"),
        new FileType(".imy", "iMelody (*.imy)"),
		new FileType(".mp3",          "MP3 (*.mp3)"),
		new FileType(".mp3, .midi, .mid, .imy, .ctg", "All supported types.")
	};

	public V180MTF(File file)	throws IOException
	{
		super(file, SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
	}

	public V180MTF() throws IOException
	{
		super(SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
	}

	/*************************************************************
	 * This method is where the provider can filter
	 * any image displayed on the wallpaper
	 *
	 * @param origImage Image as it is in the THM file.
	 *
	 * @return Final image to be displayed as the wallpaper.
	 * =========================================================== */
	public Image filterImage(Image origImage)
	{
		Image finalImage =
				Toolkit.getDefaultToolkit().createImage(
						new FilteredImageSource(
								origImage.getSource(),
								new RGBColorImageFilter()));
		// The Label is never shown and only supplies the Component that the MediaTracker
		// constructor requires.
		MediaTracker dummy = new MediaTracker(new Label());
		dummy.addImage(finalImage,0);
		try {
			// Block until the filter has produced every pixel, because createImage alone returns
			// before loading completes.
			dummy.waitForID(0);
		} catch (InterruptedException e) {
			// nothing to do here
		}
		// After an interrupted wait, the returned image may still be loading.
		return finalImage;
		
	}

	/*********************************************************
	 * This method enables the theme designer
	 * to set the target maximum MTF file size
	 *
	 * @return Target maximum file size
	 ******************************************************* */
	public int getMaxMTFFileSize()
	{
		return MTF_RECOMMENDED_SIZE;
	}
}
