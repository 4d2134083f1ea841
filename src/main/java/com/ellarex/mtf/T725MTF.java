/*
 * Describes a theme target with a 120 by 160 screen, a 114 KB size ceiling and lists of selectable
 * image and audio file types, all handed to C330MTF. The two constructors pass the same dimensions
 * and type tables, and only one of them also passes a File. filterImage runs each wallpaper image
 * through an RGBColorImageFilter and blocks until the filtered image has been produced.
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
* with T-725 Wireless simulator
*
*/
public class T725MTF
   extends C330MTF
{
   static final int SCREEN_WIDTH = 120;
   static final int SCREEN_HEIGHT = 160;

   /**
    * 114 * 1024 = 116736 bytes, the value getMaxMTFFileSize reports.
    */
   private static final int MTF_RECOMMENDED_SIZE = 114 * 1024;

   /**
    * Each entry pairs a comma-separated extension list with the text shown for it; the last entry
    * groups the extensions under one choice.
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

   public T725MTF(File file) throws IOException
   {
      super(
         file,
         SCREEN_WIDTH,
         SCREEN_HEIGHT,
         IMGFT,
         AUDFT);
   }

   public T725MTF() throws IOException
   {
      super(
         SCREEN_WIDTH,
         SCREEN_HEIGHT,
         IMGFT,
         AUDFT);
   }

   /**
    * Toolkit.createImage produces the filtered image lazily, so a MediaTracker tied to a throwaway
    * Label waits on ID 0 until the pixels are ready; an interrupt ends the wait early and the
    * image is still returned.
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
