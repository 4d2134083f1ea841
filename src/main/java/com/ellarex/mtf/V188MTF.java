/*
 * Configures a 128 by 128 theme target with a 54 KB size ceiling, listing image types and MIDI,
 * iMelody and MP3 audio. These are passed to C330MTF through either constructor. filterImage
 * returns a copy of each wallpaper image run through an RGBColorImageFilter, fully loaded before
 * it is returned.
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
public class V188MTF
    extends C330MTF
{
    private static final int SCREEN_WIDTH = 128;
    private static final int SCREEN_HEIGHT = 128;
    /**
     * 54 * 1024 = 55296 bytes.
     */
    private static final int MTF_RECOMMENDED_SIZE = 54 * 1024;

    private static final FileType[] IMGFT = {
        new FileType(".gif",         "GIF (*.gif)"),
        new FileType(".jpg,.jpeg",   "JPEG (*.jpeg,*.jpg)"),
        new FileType(".wbmp, .wbm",  "Wireless Bitmap (*.wbmp, *.wbm)"),
        new FileType(".ems",         "EMS Picture (*.ems)"),
        new FileType(".ema",         "EMS Animation (*.ema)"),
        new FileType(".gif, .jpg, .jpeg, .wbmp, .wbm, .ems, .ema",
                                     "All supported types.")
    };

    /**
     * The combined last entry repeats the extensions of the three entries above it.
     */
    private static final FileType[] AUDFT = {
        new FileType(".midi, .mid",  "MIDI (*.mid, *.midi)"),
        new FileType(".imy",          "iMelody (*.imy)"),
        new FileType(".mp3",          "MP3 (*.mp3)"),
        new FileType(".mp3, .midi, .mid, .imy",
                                     "All supported types.")
    };

    /**
     * This File form and the no-argument form below hand C330MTF identical size and type tables.
     */
    public V188MTF(File file) throws IOException
    {
        super(
            file,
            SCREEN_WIDTH,
            SCREEN_HEIGHT,
            IMGFT,
            AUDFT);
    }

    public V188MTF() throws IOException
    {
        super(
            SCREEN_WIDTH,
            SCREEN_HEIGHT,
            IMGFT,
            AUDFT);
    }

    /**
     * The image from Toolkit.createImage is produced asynchronously; registering it under ID 0
     * with a MediaTracker built on a spare Label and calling waitForID blocks until filtering
     * finishes. If interrupted, the wait stops and the image may still be loading when returned.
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
