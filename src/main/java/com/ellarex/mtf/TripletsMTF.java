/*
 * Describes a theme target with a 176 by 220 screen, a 114 KB size ceiling and the image and audio
 * file types a user may pick. All of these are handed to C330MTF through the two constructors,
 * which differ only in whether a File is passed. filterImage passes each wallpaper image through
 * an RGBColorImageFilter and waits until the result is built.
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
public class TripletsMTF
     extends C330MTF
{
  static final int SCREEN_WIDTH = 176;
  static final int SCREEN_HEIGHT = 220;

  /**
   * 114 * 1024 = 116736 bytes.
   */
  private static final int MTF_RECOMMENDED_SIZE = 114 * 1024;

  static final FileType[] IMGFT = {
     new FileType(".gif",         "GIF (*.gif)"),
     new FileType(".jpg,.jpeg",   "JPEG (*.jpeg,*.jpg)"),
     new FileType(".wbmp, .wbm",  "Wireless Bitmap (*.wbmp, *.wbm)"),
     new FileType(".ems",         "EMS Picture (*.ems)"),
     new FileType(".ema",         "EMS Animation (*.ema)"),
     new FileType(".gif, .jpg, .jpeg, .wbmp, .wbm, .ems, .ema",
                                  "All supported types.")
  };

  /**
   * Each entry is a comma-separated extension list with its label; the final entry offers the
   * listed extensions as one choice.
   */
  static final FileType[] AUDFT = {
     new FileType(".midi, .mid",  "MIDI (*.mid, *.midi)"),
     new FileType(".imy",          "iMelody (*.imy)"),
     new FileType(".mp3",          "MP3 (*.mp3)"),
     new FileType(".mp3, .midi, .mid, .imy, .ctg",
                                  "All supported types.")
  };

  public TripletsMTF(File file) throws IOException
  {
     super(
        file,
        SCREEN_WIDTH,
        SCREEN_HEIGHT,
        IMGFT,
        AUDFT);
  }

  public TripletsMTF() throws IOException
  {
     super(
        SCREEN_WIDTH,
        SCREEN_HEIGHT,
        IMGFT,
        AUDFT);
  }

  /**
   * MediaTracker needs a component, hence the otherwise unused Label; waiting on ID 0 forces the
   * lazily produced filtered image to load before it is returned, unless the thread is
   * interrupted.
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
