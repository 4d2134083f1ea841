/*
 * Checks ResourceManager's handset list against the MTF classes found in the folder of MTF.class:
 * for each handset, its class name, screen bounds and its three theme elements. It also checks
 * that WBMPFile decodes a hand-built 10 x 2 image row by row.
 */
package com.ellarex.tools.mediamanager.util;

import static org.junit.Assert.*;

import com.ellarex.mtf.MTF;
import com.ellarex.mtf.ThemeElement;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class PhoneListTest
{
    @Test
    public void everyHandsetClassIsListedWithItsScreenAndElements() throws Exception
    {
        List phones = ResourceManager.getSupportedPhones();
        Set<String> listed = new HashSet<String>();
        for (Object o : phones) {
            PhoneData p = (PhoneData)o;
            listed.add(p.mtfClassName);
            assertEquals(p.mtfClassName, "com.ellarex.mtf." + p.id + "MTF");
            // Each handset class is created by reflection, and its screen size must equal the
            // listed bounds placed at the origin.
            Dimension d = ((MTF)Class.forName(p.mtfClassName).newInstance()).getScreenSize();
            assertEquals(p.id, new Rectangle(0, 0, d.width, d.height), p.screenBounds);
            assertEquals(3, p.elements.size());
            for (int i = 0; i < 3; i++) {
                ThemeElementData t = (ThemeElementData)p.elements.get(i);
                assertEquals(new ThemeElement(i).getName(), t.name);
                // Each element must point back to the handset that lists it.
                assertSame(p, t.owner);
            }
        }
        Set<String> classes = new HashSet<String>();
        // Needs the MTF classes to be loaded from a folder, since File accepts only a file: URI.
        for (String f : new File(MTF.class.getResource("MTF.class").toURI()).getParentFile().list())
            if (f.endsWith("MTF.class") && !f.equals("MTF.class"))
                classes.add("com.ellarex.mtf." + f.substring(0, f.length() - 6));
        assertEquals(classes, listed);
        assertEquals(47, phones.size());
    }

    @Test
    public void wbmpIsDecodedRowByRow() throws Exception
    {
        // type 0, header 0, 10 x 2, then each row padded to whole bytes; 1 is white
        byte[] data = {0, 0, 10, 2, (byte)0b10000000, (byte)0b01000000, 0, 0};
        WBMPFile w = new WBMPFile(data);
        assertEquals(10, w.getWidth());
        assertEquals(2, w.getHeight());
        int[] px = w.getImageData();
        assertEquals(20, px.length);
        // Row 0: the first byte 0b10000000 makes pixel 0 white and pixel 1 black; the second byte
        // 0b01000000 covers pixels 8 and 9, making pixel 9 white. Row 1 starts at index 10 with
        // zero bytes, so it is black. The mask ignores alpha.
        assertEquals(0xffffff, px[0] & 0xffffff);
        assertEquals(0, px[1] & 0xffffff);
        assertEquals(0xffffff, px[9] & 0xffffff);
        assertEquals(0, px[10] & 0xffffff);
    }
}
