/*
 * Drives the whole MediaManagerWindow through Swing for the C650 handset: each test opens it from
 * the intro list, hands files to the per-element media editors, saves through the save link and
 * reads the result back with C650MTF, or opens a saved theme into the editors again. The field w
 * holds the window of the running test, and close() disposes it after every test. picture() writes
 * a 40 x 30 image into the test's temporary folder. dialogOf() runs an action on the event thread
 * and captures the modal message dialog it raises, so that error texts can be asserted.
 */
package com.ellarex.tools.mediamanager.ui;

import static org.junit.Assert.*;

import com.ellarex.mtf.C650MTF;
import com.ellarex.mtf.Media;
import com.ellarex.mtf.ThemeElement;
import com.ellarex.tools.mediamanager.sound.MidiPlayer;
import com.ellarex.tools.mediamanager.sound.SoundTest;
import com.ellarex.tools.mediamanager.sound.iMelody;
import com.ellarex.tools.mediamanager.util.ThemeElementData;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ThemeViewTest
{
    /**
     * Each test gets its own folder, deleted after the test, so names such as wall.gif can recur
     * across tests.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    MediaManagerWindow w;

    @After
    public void close()
    {
        // w is still null when a test fails before openC650 has built a window.
        if (w != null)
            w.dispose();
    }

    /** The theme view of the C650 (128 x 128), opened from the intro. */
    void openC650()
    {
        w = new MediaManagerWindow();
        // The handset is picked by its shown name; if no item reads C650, nothing is selected and
        // the instanceof assertion below fails.
        for (int i = 0; i < w.intro.phoneList.getItemCount(); i++)
            if (w.intro.phoneList.getItemAt(i).toString().equals("C650"))
                w.intro.phoneList.setSelectedIndex(i);
        w.intro.open.fireActionPerformed(w.intro.open);
        assertTrue(w.mtf instanceof C650MTF);
        // A freshly opened theme view starts on the Wallpaper element.
        assertEquals("Wallpaper", w.elementName.getText());
    }

    MediaEditor editor(String name)
    {
        for (Object o : w.editors)
            if (((MediaEditor)o).getThemeElementData().name.equals(name))
                return (MediaEditor)o;
        // Failing with the element name makes a missing editor show up directly in the test
        // report.
        throw new AssertionError("no editor for " + name);
    }

    /**
     * The left 20 of the 40 columns are painted white and the rest keep the image's initial black;
     * the type parameter lets WBMP files be written from a 1-bit image.
     */
    File picture(String name, String format, int type) throws Exception
    {
        BufferedImage b = new BufferedImage(40, 30, type);
        Graphics g = b.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 20, 30);
        g.dispose();
        File f = tmp.newFile(name);
        // ImageIO.write returns false when no writer accepts the format and image type, which this
        // turns into a failure.
        assertTrue(ImageIO.write(b, format, f));
        return f;
    }

    /** Runs the action on the event thread and answers the message dialog that it shows. */
    String dialogOf(Runnable action) throws Exception
    {
        // invokeLater rather than invokeAndWait, because a modal dialog keeps the action from
        // returning until the dialog is closed.
        SwingUtilities.invokeLater(action);
        // Polls at most 100 times with 100 ms pauses, so about ten seconds, before giving up.
        for (int i = 0; i < 100; i++) {
            for (Window win : Window.getWindows())
                if (win instanceof JDialog && win.isShowing() && ((Dialog)win).isModal()) {
                    JOptionPane pane = (JOptionPane)((JDialog)win).getContentPane().getComponent(0);
                    // Disposing the dialog lets the blocked call on the event thread return and
                    // the action continue.
                    win.dispose();
                    // Gives, for example, "Error: Invalid MTF file." for an error dialog.
                    return ((JDialog)win).getTitle() + ": " + pane.getMessage();
                }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog");
    }

    @Test
    public void chosenPicturesAreSavedIntoTheHandsetsTheme() throws Exception
    {
        openC650();
        File gif = picture("wall.gif", "gif", BufferedImage.TYPE_INT_RGB);
        File wbmp = picture("saver.wbmp", "wbmp", BufferedImage.TYPE_BYTE_BINARY);
        assertTrue(editor("Wallpaper").handleFileSelected(gif));
        assertTrue(editor("Screen Saver").handleFileSelected(wbmp));
        assertEquals("Screen Saver: saver.wbm", w.status.getText());
        // Mine.mtf is created first so that its name is taken; the save is expected to write
        // Mine1.mtf instead.
        File taken = tmp.newFile("Mine.mtf");
        w.fileName.setText(taken.getPath());
        w.saveLink.fireActionPerformed(w.saveLink);

        File saved = new File(tmp.getRoot(), "Mine1.mtf");
        // The status line reports the full path and the byte length of the file written.
        assertEquals("Saved " + saved + ": " + saved.length() + " bytes.", w.status.getText());
        C650MTF read = new C650MTF(saved);
        assertArrayEquals(Files.readAllBytes(gif.toPath()), read.getThemeElement("Wallpaper").getMedia().getData());
        assertArrayEquals(Files.readAllBytes(wbmp.toPath()), read.getThemeElement("Screen Saver").getMedia().getData());
    }

    @Test
    public void openedThemeShowsItsPictures() throws Exception
    {
        C650MTF mtf = new C650MTF();
        byte[][] data = new byte[2][];
        String[] names = {"wall.gif", "saver.wbmp"};
        for (int i = 0; i < 2; i++) {
            // Both pictures use TYPE_BYTE_BINARY here, an image type that can be written as GIF
            // and as WBMP alike.
            File f = picture(names[i], i == 0 ? "gif" : "wbmp", BufferedImage.TYPE_BYTE_BINARY);
            data[i] = Files.readAllBytes(f.toPath());
            // Indices 0 and 1 are the elements that the editors show as Wallpaper and Screen
            // Saver.
            ThemeElement te = new ThemeElement(i);
            Media m = new Media();
            m.setName("x" + names[i]); // not a file in the working folder
            m.setData(data[i]);
            te.setMedia(m);
            mtf.addThemeElement(te);
        }
        File theme = new File(tmp.getRoot(), "Saved.mtf");
        mtf.setFile(theme, false);
        mtf.save();

        openC650();
        w.open(theme);
        // After opening, the field shows only the file's name, not its path.
        assertEquals("Saved.mtf", w.fileName.getText());
        ImageEditor[] eds = {(ImageEditor)editor("Wallpaper"), (ImageEditor)editor("Screen Saver")};
        for (int i = 0; i < 2; i++) {
            assertArrayEquals(data[i], eds[i].getMedia().getData());
            // The 40 x 30 size proves that the editor decoded the stored bytes into a picture, for
            // the GIF as well as for the WBMP.
            assertEquals(40, eds[i].imgScreen.selectedImage.getWidth(null));
            assertEquals(30, eds[i].imgScreen.selectedImage.getHeight(null));
        }
    }

    @Test
    public void editorsTakeAThemeThatAlreadyHoldsMedia() throws Exception
    {
        openC650();
        File gif = picture("wall.gif", "gif", BufferedImage.TYPE_INT_RGB);
        // The wallpaper's media only names the GIF file; the editors have to read the picture from
        // that file.
        ThemeElement te = new ThemeElement(ThemeElement.TYPE_WALLPAPER);
        Media m = new Media();
        m.setFile(gif);
        te.setMedia(m);
        w.mtf.addThemeElement(te);
        ThemeElementData data = editor("Wallpaper").getThemeElementData();

        ImageEditor ed = new ImageEditor();
        ed.setData(data, w.mtf);
        assertEquals(gif, ed.currentFile);
        assertEquals(40, ed.imgScreen.selectedImage.getWidth(null));

        // Overrides setMedia to just store the media, so that the setData calls are checked
        // without any media handling of a subclass.
        MediaEditor base = new MediaEditor() {
            public void setMedia(Media media) { currentMedia = media; }
            protected boolean handleFileSelected(File f) { return false; }
        };
        base.setData(data, w.mtf);
        base.setData(w.mtf);
        // The one-argument setData must hand over the very Media object held by the theme, not a
        // copy.
        assertSame(m, base.getMedia());
    }

    @Test
    public void ringTonesAreSavedAndPlayAgainFromTheTheme() throws Exception
    {
        openC650();
        SoundEditor ring = (SoundEditor)editor("Ring Tone");
        File imy = tmp.newFile("ring.imy"), mid = tmp.newFile("ring.mid");
        Files.write(imy.toPath(), SoundTest.imelody("BEAT:120\r\n", "c2d2e1"));
        Files.write(mid.toPath(), SoundTest.midi(3));
        // The player type is chosen from the file: .imy gives iMelody, .mid gives MidiPlayer.
        Class[] players = {iMelody.class, MidiPlayer.class};
        // Expected lengths in milliseconds, checked below with a tolerance of 20 ms.
        long[] lengths = {2000, 1500};
        File[] files = {imy, mid};
        for (int i = 0; i < 2; i++) {
            assertTrue(ring.handleFileSelected(files[i]));
            assertEquals(players[i], ring.player.getClass());
            // Each round saves to its own theme file, 0.mtf and then 1.mtf.
            File theme = new File(tmp.getRoot(), i + ".mtf");
            w.fileName.setText(theme.getPath());
            w.saveLink.fireActionPerformed(w.saveLink);
            C650MTF read = new C650MTF(theme);
            assertArrayEquals(Files.readAllBytes(files[i].toPath()), read.getThemeElement("Ring Tone").getMedia().getData());

            // Reopening the theme must rebuild the same kind of player from the stored bytes.
            w.open(theme);
            assertEquals(players[i], ring.player.getClass());
            assertEquals(lengths[i], ring.player.getLength(), 20);
            // The label shows the length in seconds, so 2000 ms reads "2.0 s".
            assertEquals(ring.player.getLength() / 1000.0 + " s", ring.infoLabels[1].getText());
        }
        File bad = tmp.newFile("bad.mp3");
        Files.write(bad.toPath(), "not a sound".getBytes());
        assertEquals("Error: Media Player could not be realized!", dialogOf(() -> ring.handleFileSelected(bad)));
        // An empty task waits for the event thread to finish what handleFileSelected still does
        // after its dialog closes, so the next check sees the final player.
        SwingUtilities.invokeAndWait(() -> {});
        assertNull(ring.player);

        // Going back to the intro must not leave a player behind either.
        w.backLink.fireActionPerformed(w.backLink);
        assertNull(ring.player);
    }

    @Test
    public void refusedSavesAndOpensSayWhy() throws Exception
    {
        openC650();
        // Saving a theme with no elements is refused with this message.
        assertEquals("Error: MTF file must have at least one theme element.",
            dialogOf(() -> w.saveLink.fireActionPerformed(w.saveLink)));
        File notATheme = picture("wall.gif", "gif", BufferedImage.TYPE_INT_RGB);
        assertEquals("Error: Invalid MTF file.", dialogOf(() -> w.open(notATheme)));
        // A refused open leaves the file name field at its default.
        assertEquals("Theme.mtf", w.fileName.getText());
    }
}
