/*
 * Sets up C330MTF for a 176 by 220 screen with its own format set, BMP and PNG images without EMS
 * types, and WMA, WAV, Real Audio and AAC sound, plus a smaller size limit and a filterImage that
 * waits for its RGBColorImageFilter result.
 */
package com.ellarex.mtf;

import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.io.File;
import java.io.IOException;

public class V975MTF extends C330MTF
{
	private static final int SCREEN_WIDTH = 176;
	private static final int SCREEN_HEIGHT = 220;

	/**
	 * 61440 is 60 × 1024, returned by getMaxMTFFileSize.
	 */
	private static final int MTF_RECOMMENDED_SIZE = 61440;

	/**
	 * No .ems or .ema entries here; the combined entry joins the five image formats above.
	 */
	private static final FileType[] IMGFT = {
		new FileType(".gif", "GIF (*.gif)"),
		new FileType(".jpg,.jpeg", "JPEG (*.jpeg,*.jpg)"),
		new FileType(".wbmp, .wbm", "Wireless Bitmap (*.wbmp, *.wbm)"),
		new FileType(".bmp", "Bitmap (*.bmp)"),
		new FileType(".png", "PNG (*.png)"),
		new FileType(".bmp, .gif, .jpg, .jpeg, .png, .wbmp, .wbm", "All supported types.")
	};

	/**
	 * The combined entry covers every extension of the seven single audio entries.
	 */
	private static final FileType[] AUDFT = {
		new FileType(".midi, .mid", "MIDI (*.mid, *.midi)"),
		new FileType(".imy", "iMelody (*.imy)"),
		new FileType(".mp3", "MP3 (*.mp3)"),
		new FileType(".wma", "WMA (*.wma)"),
		new FileType(".wav", "WAV (*.wav)"),
		new FileType(".ra, .rm", "Real Audio (*.ra, *.rm)"),
		new FileType(".aac, .mp4, .m4a", "AAC (*.aac, *.mp4, *.m4a)"),
		new FileType(".mp3, .midi, .mid, .imy, .wma, .wav, .ra, .rm, .aac, .mp4, .m4a", "All supported types.")
	};

	public V975MTF(File file) throws IOException {
		super(file, SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
	}

	public V975MTF() throws IOException {
		super(SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
	}

	public Image filterImage(Image image){
		Image filteredImage = Toolkit.getDefaultToolkit().createImage(
			new FilteredImageSource(image.getSource(), new RGBColorImageFilter())
		);

		// waitForID blocks until the filtered image loads; an interrupt returns it as it stands.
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
