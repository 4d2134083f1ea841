/*
 * Checks the main window as it starts up (its title and the intro's phone list, sorted by name)
 * and the way ExtensionFileFilter matches file names and describes itself.
 */
package com.ellarex.tools.mediamanager.ui;

import static org.junit.Assert.*;

import com.ellarex.mtf.FileType;

import java.io.File;

import org.junit.Test;

public class WindowTest
{
    @Test
    public void windowOpensWithTheSortedPhoneList() throws Exception
    {
        MediaManagerWindow w = new MediaManagerWindow();
        try {
            assertTrue(w.isShowing());
            assertEquals("MediaManager 1.0", w.getTitle());
            MMComboBox list = w.intro.phoneList;
            assertEquals(47, list.getItemCount());
            assertEquals("A630", list.getItemAt(0).toString());
            assertEquals("com.ellarex.mtf.A630MTF", w.intro.getSelectedPhoneClass());
            // Strictly increasing order, ignoring case, which also rules out duplicate names.
            for (int i = 1; i < list.getItemCount(); i++)
                assertTrue(list.getItemAt(i - 1).toString().compareToIgnoreCase(list.getItemAt(i).toString()) < 0);
        } finally {
            w.dispose();
        }
    }

    @Test
    public void extensionFilterMatchesFromTheLastDot()
    {
        // Several extensions can be given, separated by commas; matching ignores case and uses the
        // text after the last dot, so photo.v2.jpg matches.
        ExtensionFileFilter list = new ExtensionFileFilter(new FileType(".jpg,.jpeg", "JPEG"));
        assertTrue(list.accept(new File("photo.JPEG")));
        assertFalse(list.accept(new File("photo.gif")));
        assertTrue(list.accept(new File("photo.v2.jpg")));
        ExtensionFileFilter one = new ExtensionFileFilter(new FileType(".imy", "iMelody"));
        assertTrue(one.accept(new File("song.IMY")));
        // A name without a dot never matches, even when it equals the extension.
        assertFalse(one.accept(new File("imy")));
        // A directory is accepted whatever its name.
        assertTrue(one.accept(new File(System.getProperty("java.io.tmpdir"))));
        assertEquals("iMelody", one.getDescription());
    }
}
