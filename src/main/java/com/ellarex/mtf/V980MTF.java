/*
 * Sets up the C330MTF base for a 176x220 screen with its own image and audio file-type lists, and
 * adds an image filtering step and a fixed MTF size limit. The two constructors differ only in
 * whether a File is passed on to the base class.
 */
package com.ellarex.mtf;

import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.io.File;
import java.io.IOException;

public class V980MTF extends C330MTF
{
	private static final int SCREEN_WIDTH = 176;
	private static final int SCREEN_HEIGHT = 220;
	private static final int MTF_RECOMMENDED_SIZE = 0x1C800;

	/**
	 * Each FileType pairs a comma-separated extension list with a display label, and the last
	 * entry of each array is a combined "All supported types." filter.
	 */
	private static final FileType[] IMGFT = new FileType[]
		{
			new FileType(".gif", "GIF (*.gif)"), new FileType(".jpg,.jpeg", "JPEG (*.jpeg,*.jpg)"),
			new FileType(".wbmp, .wbm", "Wireless Bitmap (*.wbmp, *.wbm)"),
			new FileType(".ems", "EMS Picture (*.ems)"), new FileType(".ema", "EMS Animation (*.ema)"),
			new FileType(".gif, .jpg, .jpeg, .wbmp, .wbm, .ems, .ema", "All supported types.")};
	private static final FileType[] AUDFT = new FileType[]
		{
			new FileType(".midi, .mid", "MIDI (*.mid, *.midi)"), new FileType(".imy", "iMelody (*.imy)"),
			new FileType(".mp3", "MP3 (*.mp3)"),
			new FileType(".mp3, .midi, .mid, .imy, .ctg", "All supported types.")};

	public V980MTF(File f) throws IOException
	{
		super(f, SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
	}

	public V980MTF() throws IOException
	{
		super(SCREEN_WIDTH, SCREEN_HEIGHT, IMGFT, AUDFT);
	}

	public Image filterImage(Image img)
	{
	    // wait until the filtered image is fully produced before returning it
	    Image result = Toolkit.getDefaultToolkit().createImage(
	                    new FilteredImageSource(img.getSource(), new RGBColorImageFilter()));
	    // MediaTracker only needs a Component to attach to, so a throwaway Label serves.
	    MediaTracker mt = new MediaTracker(new Label()); 
	    mt.addImage(result, 0);
	    // An interrupt is swallowed, so the image is returned whether or not loading finished.
	    try
	    { mt.waitForID(0); }
	    catch(InterruptedException ie)
	    {
	    }
	    return result;		
	}

	public int getMaxMTFFileSize()
	{
		// 0x1C800 is 116736; this limit is the same for every instance.
		return MTF_RECOMMENDED_SIZE;
	}

}
