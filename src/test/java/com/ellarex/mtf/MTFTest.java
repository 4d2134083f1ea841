/*
 * JUnit tests for the MTF theme format, built around one concrete MTF subclass. saved() writes a
 * two-element theme to a temporary file, and the tests read it back, alter single bytes of it, or
 * save variants to check what the reader and writer refuse. Further tests cover the byte-summing
 * input stream, name shortening in fixName and Media, image filtering, and the mapping between
 * ThemeElement types and names.
 */
package com.ellarex.mtf;

import static org.junit.Assert.*;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MTFTest
{
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Media is given bytes directly, so saving needs no media file on disk.
     */
    static ThemeElement element(int type, String name, byte[] data) throws Exception
    {
        ThemeElement te = new ThemeElement(type);
        Media m = new Media();
        m.setName(name);
        m.setData(data);
        te.setMedia(m);
        return te;
    }

    File saved() throws Exception
    {
        C330MTF mtf = new C330MTF();
        mtf.setFile(tmp.newFile("t.mtf"), false);
        mtf.addThemeElement(element(ThemeElement.TYPE_WALLPAPER, "wall.gif", new byte[] {1, 2, (byte)200}));
        mtf.addThemeElement(element(ThemeElement.TYPE_RING_TONE_INCOMING, "tune.mid", new byte[] {9, 8}));
        long written = mtf.save();
        // save must return exactly the number of bytes that end up in the file.
        assertEquals(mtf.getFile().length(), written);
        return mtf.getFile();
    }

    @Test
    public void savedThemeReadsBackElementByElement() throws Exception
    {
        C330MTF read = new C330MTF(saved());
        assertArrayEquals(new byte[] {1, 2, (byte)200}, read.getThemeElement("Wallpaper").getMedia().getData());
        assertEquals("wall.gif", read.getThemeElement("Wallpaper").getMedia().getName());
        assertArrayEquals(new byte[] {9, 8}, read.getThemeElement("Ring Tone").getMedia().getData());
        // An element that was never added reads back as null.
        assertNull(read.getThemeElement("Screen Saver"));
    }

    void assertRefused(File f, String message)
    {
        try {
            new C330MTF(f);
            fail("read " + f);
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    @Test
    public void damagedFilesAreRefused() throws Exception
    {
        File f = saved();
        byte[] good = Files.readAllBytes(f.toPath());

        // Each copy starts from the intact bytes, so only one byte differs per check, and the
        // expected message shows which check refused the file.
        byte[] b = good.clone();
        b[3] = 15;
        Files.write(f.toPath(), b);
        assertRefused(f, "version not supported");

        b = good.clone();
        b[1 + 3 + 1 + 8 + 2]++; // a character of the first name
        Files.write(f.toPath(), b);
        assertRefused(f, "checksum is invalid");

        b = good.clone();
        b[0] = 'X';
        Files.write(f.toPath(), b);
        assertRefused(f, "Invalid MTF file");
    }

    @Test
    public void headerSumTakesBytesAsUnsignedAndOnlyThoseRead() throws Exception
    {
        File f = tmp.newFile("sum");
        // The sum is 200+1+2 = 203 only if bytes count as unsigned (signed, 200 would count as
        // -56). b[5] = 100 lies beyond the three bytes read, so 203 also shows that unread buffer
        // contents are ignored, for both read overloads.
        Files.write(f.toPath(), new byte[] {(byte)200, 1, 2});
        byte[] b = new byte[10];
        b[5] = 100;
        try (MTF.ByteSumInputStream in = new MTF.ByteSumInputStream(f)) {
            assertEquals(3, in.read(b, 0, 10));
            assertEquals(203, in.getByteSum());
        }
        try (MTF.ByteSumInputStream in = new MTF.ByteSumInputStream(f)) {
            assertEquals(3, in.read(b));
            assertEquals(203, in.getByteSum());
        }
    }

    @Test
    public void unreadableMediaFailsTheSaveAndIsReadAgainLater() throws Exception
    {
        // The media file does not exist at the first save, which must fail with "Cannot read
        // <path>" and create no theme file. Once the bytes are written, the same MTF saves them,
        // so media is read at save time rather than when it is added.
        File media = new File(tmp.getRoot(), "later.gif");
        C330MTF mtf = new C330MTF();
        mtf.setFile(new File(tmp.getRoot(), "t.mtf"), false);
        ThemeElement te = new ThemeElement(ThemeElement.TYPE_WALLPAPER);
        Media m = new Media();
        m.setFile(media);
        te.setMedia(m);
        mtf.addThemeElement(te);
        try {
            mtf.save();
            fail("saved a missing file");
        } catch (IOException e) {
            assertEquals("Cannot read " + media, e.getMessage());
        }
        assertFalse(mtf.getFile().exists());
        Files.write(media.toPath(), new byte[] {5, 6});
        mtf.save();
        assertArrayEquals(new byte[] {5, 6}, new C330MTF(mtf.getFile()).getThemeElement("Wallpaper").getMedia().getData());
    }

    @Test
    public void v235FilteredImageIsReadyAtOnce() throws Exception
    {
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "gif", gif);
        // An image from the toolkit loads asynchronously, and getWidth(null) returns -1 until its
        // size is known, so these checks require filterImage to return a fully loaded image.
        Image img = new V235MTF().filterImage(Toolkit.getDefaultToolkit().createImage(gif.toByteArray()));
        assertEquals(40, img.getWidth(null));
        assertEquals(30, img.getHeight(null));
    }

    @Test
    public void emptyThemeIsRefusedAndLeavesTheFile() throws Exception
    {
        File f = saved();
        // The earlier file's length is recorded to prove that a refused save leaves it unchanged.
        long len = f.length();
        C330MTF mtf = new C330MTF();
        mtf.setFile(f, false);
        try {
            mtf.save();
            fail("saved an empty theme");
        } catch (IOException e) {
            assertEquals("MTF file must have at least one theme element.", e.getMessage());
        }
        assertEquals(len, f.length());
    }

    @Test
    public void fixNameKeepsTheExtensionWithin31Characters() throws Exception
    {
        C330MTF mtf = new C330MTF();
        assertEquals("short.gif", mtf.fixName("short.gif"));
        String longName = "abcdefghijklmnopqrstuvwxyz01234.mid";
        // A 35-character name is cut to 31 by shortening the base and keeping the extension: 27
        // characters plus ".mid". Without a dot, the first 31 characters are kept.
        assertEquals("abcdefghijklmnopqrstuvwxyz0.mid", mtf.fixName(longName));
        assertEquals("abcdefghijklmnopqrstuvwxyz01234", mtf.fixName("abcdefghijklmnopqrstuvwxyz0123456789"));
    }

    @Test
    public void mediaNameCutsTheExtensionToThreeCharacters()
    {
        Media m = new Media();
        m.setName("tune.midi");
        // "tune.midi" loses its fourth extension character; ".hidden" has nothing before its dot
        // and stays as it is; setFile names the media after the file, cut the same way.
        assertEquals("tune.mid", m.getName());
        m.setName(".hidden");
        assertEquals(".hidden", m.getName());
        m.setFile(new File("/x/picture.jpeg"));
        assertEquals("picture.jpe", m.getName());
    }

    @Test
    public void themeElementNamesAndTypes() throws Exception
    {
        assertEquals("Wallpaper", new ThemeElement(0).getName());
        assertEquals("Screen Saver", new ThemeElement(1).getName());
        // Name lookup ignores case and yields the canonical name, while type 3 and the partial
        // name "Ring" are refused with ThemeElementNotSupportedException.
        assertEquals(ThemeElement.TYPE_RING_TONE_INCOMING, new ThemeElement("ring tone").getType());
        assertEquals("Ring Tone", new ThemeElement("ring tone").getName());
        try {
            new ThemeElement(3);
            fail();
        } catch (ThemeElementNotSupportedException e) {
        }
        try {
            new ThemeElement("Ring");
            fail();
        } catch (ThemeElementNotSupportedException e) {
        }
    }
}
