/*
 * Defines a 128 by 160 theme target with a 60 KB size ceiling that also accepts BMP images and WAV
 * and AAC audio. Both constructors hand these tables and dimensions to C330MTF, one adding a File.
 * filterImage runs each wallpaper image through an RGBColorImageFilter and waits until it is
 * built.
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
public class V235MTF
	extends C330MTF
{
   private static final int SCREEN_WIDTH = 128;
   private static final int SCREEN_HEIGHT = 160;

   /**
    * 60 * 1024 = 61440 bytes.
    */
   private static final int MTF_RECOMMENDED_SIZE = 60 * 1024;

   private static final FileType[] IMGFT = {
	  new FileType(".gif",         "GIF (*.gif)"),
	  new FileType(".jpg,.jpeg",   "JPEG (*.jpeg,*.jpg)"),
	  new FileType(".wbmp, .wbm",  "Wireless Bitmap (*.wbmp, *.wbm)"),
	  new FileType(".bmp",         "Bitmap (*.bmp)"),
	  new FileType(".ems",         "EMS Picture (*.ems)"),
	  new FileType(".ema",         "EMS Animation (*.ema)"),
	  new FileType(".bmp, .gif, .jpg, .jpeg, .wbmp, .wbm, .ems, .ema",
								   "All supported types.")
   };

   /**
    * AAC covers three extensions in one entry; the last entry joins every extension above into a
    * single choice.
    */
   private static final FileType[] AUDFT = {
	  new FileType(".midi, .mid",  "MIDI (*.mid, *.midi)"),
	  new FileType(".imy",          "iMelody (*.imy)"),
	  new FileType(".mp3",          "MP3 (*.mp3)"),
	  new FileType(".wav",          "WAV (*.wav)"),
	  new FileType(".aac, .mp4, .m4a",
								   "AAC (*.aac, *.mp4, *.m4a)"),
	  new FileType(".mp3, .midi, .mid, .imy, .wav, .aac, .mp4, .m4a",
								   "All supported types.")
   };

   public V235MTF(File file) throws IOException
   {
	  super(
		 file,
		 SCREEN_WIDTH,
		 SCREEN_HEIGHT,
		 IMGFT,
		 AUDFT);
   }

   public V235MTF() throws IOException
   {
	  super(
		 SCREEN_WIDTH,
		 SCREEN_HEIGHT,
		 IMGFT,
		 AUDFT);
   }

	/**
	 * Toolkit.createImage returns before the filter has run, so a MediaTracker, which needs some
	 * component and gets a spare Label, waits on ID 0; an interrupt ends the wait and the image is
	 * returned as it is.
	 */
	public Image filterImage(Image origImage) {
		Image finalImage = Toolkit.getDefaultToolkit().createImage(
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

   public int getMaxMTFFileSize()
   {
	  return MTF_RECOMMENDED_SIZE;
   }
}
