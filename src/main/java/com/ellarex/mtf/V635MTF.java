/*
 * Adapts C330MTF to a 176 by 220 display by handing over the screen size and image and audio type
 * tables, returning a fixed size limit, and producing RGBColorImageFilter copies of pictures that
 * are fully loaded before being returned.
 */
package com.ellarex.mtf;

import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.io.File;
import java.io.IOException;

public class V635MTF extends C330MTF
{
	private static final int SCREEN_WIDTH = 176;
	private static final int SCREEN_HEIGHT = 220;

	/**
	 * 116736 works out to 114 × 1024.
	 */
	private static final int MTF_RECOMMENDED_SIZE = 116736;

	/**
	 * The final entry merges every listed image extension into one "All supported types." choice.
	 */
	private static final FileType[] IMGFT = {
		new FileType(".gif", "GIF (*.gif)"),
		new FileType(".jpg,.jpeg", "JPEG (*.jpeg,*.jpg)"),
		new FileType(".wbmp, .wbm", "Wireless Bitmap (*.wbmp, *.wbm)"),
		new FileType(".ems", "EMS Picture (*.ems)"),
		new FileType(".ema", "EMS Animation (*.ema)"),
		new FileType(".gif, .jpg, .jpeg, .wbmp, .wbm, .ems, .ema", "All supported types.")
	};

	private static final FileType[] AUDFT = {
		new FileType(".midi, .mid", "MIDI (*.mid, *.midi)"),
		new FileType(".imy", "iMelody (*.imy)"),
		new FileType(".mp3", "MP3 (*.mp3)"),
		new FileType(".mp3, .midi, .mid, .imy, .ctg", "All supported types.")
	};

	public V635MTF(File file) throws IOException {
		super(file, SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
	}

	public V635MTF() throws IOException {
		super(SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
	}

	public Image filterImage(Image image) {
		// The filter runs lazily as AWT produces pixels; the tracker wait below forces that to
		// finish.
		Image filteredImage = Toolkit.getDefaultToolkit().createImage(
			new FilteredImageSource(image.getSource(), new RGBColorImageFilter())
		);

	    // An interrupt during the wait is ignored and the image returned as it stands.
	    MediaTracker tracker = new MediaTracker(new Label());
	    tracker.addImage(filteredImage, 0);
	    try {tracker.waitForID(0);}
	    catch(InterruptedException ie) {}

		return filteredImage;
	}

	public int getMaxMTFFileSize() {
		return MTF_RECOMMENDED_SIZE;
	}
}
