/*
 * Decodes WBMP bytes into a BufferedImage once, in the constructor, using the first ImageIO reader
 * registered for "wbmp". The getters then read size and pixels from that stored image. A missing
 * reader or a decoding error surfaces as an IOException from the constructor.
 */
package com.ellarex.tools.mediamanager.util;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * A Wireless Bitmap (type 0), decoded by the JDK's own WBMP reader.
 */
public class WBMPFile
{
    private BufferedImage image;

    public WBMPFile(byte[] data) throws IOException
    {
        Iterator readers = ImageIO.getImageReadersByFormatName("wbmp");
        if (!readers.hasNext())
            throw new IOException("No WBMP support on this system.");
        ImageReader reader = (ImageReader)readers.next();
        ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data));
        try {
            reader.setInput(in);
            // Only image index 0 is read.
            image = reader.read(0);
        } finally {
            // Runs on failure as well, so the reader and stream are always released.
            reader.dispose();
            in.close();
        }
    }

    public int getWidth()
    {
        return image.getWidth();
    }

    public int getHeight()
    {
        return image.getHeight();
    }

    /**
     * The pixels as RGB, row by row.
     */
    public int[] getImageData()
    {
        // Fills a new width*height array with scan size equal to the width, so a 96x65 picture
        // gives 6240 ints with pixel (x, y) at index y*96+x.
        return image.getRGB(0, 0, getWidth(), getHeight(), null, 0, getWidth());
    }
}
