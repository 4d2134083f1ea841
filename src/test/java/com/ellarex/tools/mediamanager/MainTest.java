/*
 * Tests for the command-line entry point. Constructing Main with arguments builds and writes a
 * theme in the same JVM, and the result is checked by reading it with the MTF class of the chosen
 * handset. getUniqueFileName is checked directly, and run starts a separate JVM to check that bad
 * command lines print an error and exit with status 1.
 */
package com.ellarex.tools.mediamanager;

import static org.junit.Assert.*;

import com.ellarex.mtf.C370MTF;
import com.ellarex.mtf.MTF;
import com.ellarex.mtf.TripletsMTF;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest
{
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    File media(String name, int size) throws Exception
    {
        File f = tmp.newFile(name);
        byte[] b = new byte[size];
        // Fills the file with i*7 cut to a byte, so byte 40 holds 280 & 0xFF = 24; the content
        // therefore depends on the size.
        for (int i = 0; i < size; i++)
            b[i] = (byte)(i * 7);
        Files.write(f.toPath(), b);
        return f;
    }

    static void assertHolds(MTF mtf, String element, File media) throws Exception
    {
        assertEquals(media.getName(), mtf.getThemeElement(element).getMedia().getName());
        assertArrayEquals(Files.readAllBytes(media.toPath()), mtf.getThemeElement(element).getMedia().getData());
    }

    @Test
    public void commandLineWritesThemeForTheHandset() throws Exception
    {
        File wp = media("wp.gif", 300), tone = media("tone.mid", 40);
        File out = new File(tmp.getRoot(), "out.mtf");
        // -c runs without the window, -ph picks the handset, -o names the output, and each
        // name=path pair assigns a media file to a theme element.
        new Main(new String[] {"-c", "-ph", "V300", "-o", out.getPath(), "wallpaper=" + wp, "ringtone=" + tone});

        TripletsMTF mtf = new TripletsMTF(out);
        assertHolds(mtf, "Wallpaper", wp);
        assertHolds(mtf, "Ring Tone", tone);
        assertNull(mtf.getThemeElement("Screen Saver"));
    }

    @Test
    public void optionsFileIsReadWithCommentsAndSpaces() throws Exception
    {
        File ss = media("ss.gif", 100);
        File out = new File(tmp.getRoot(), "fromfile.mtf");
        File args = tmp.newFile("args.txt");
        // Through the "@" file: a line starting with '#' is skipped, and blanks around options and
        // around '=' are accepted.
        Files.write(args.toPath(), ("# a theme for the C450\n  -ph C450\n-o " + out + "\n screensaver = " + ss + "  \n").getBytes());
        new Main(new String[] {"-c", "@" + args});

        assertHolds(new C370MTF(out), "Screen Saver", ss);
    }

    @Test
    public void takenNamesGetANumber() throws Exception
    {
        String theme = new File(tmp.getRoot(), "Theme.mtf").getPath();
        // A free name comes back unchanged. With Theme.mtf and Theme1.mtf taken the result is
        // Theme2.mtf, and a name without an extension gets the number appended, so out becomes
        // out1.
        assertEquals(theme, Main.getUniqueFileName(theme).getPath());
        tmp.newFile("Theme.mtf");
        tmp.newFile("Theme1.mtf");
        assertEquals(new File(tmp.getRoot(), "Theme2.mtf"), Main.getUniqueFileName(theme));
        tmp.newFile("out");
        assertEquals(new File(tmp.getRoot(), "out1"), Main.getUniqueFileName(new File(tmp.getRoot(), "out").getPath()));
    }

    String run(String... args) throws Exception
    {
        // Builds "java -cp <test class path> Main args"; the working directory is the temporary
        // folder, so any default output lands there.
        String[] cmd = new String[args.length + 4];
        cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
        cmd[1] = "-cp";
        cmd[2] = System.getProperty("java.class.path");
        cmd[3] = Main.class.getName();
        System.arraycopy(args, 0, cmd, 4, args.length);
        Process p = new ProcessBuilder(cmd).directory(tmp.getRoot()).redirectErrorStream(true).start();
        // The merged output is read to the end before waiting, and it serves as the failure
        // message when the exit status is not 1.
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, 1, p.waitFor());
        return out;
    }

    @Test
    public void badCommandLinesEndWithStatusOne() throws Exception
    {
        String wp = "wallpaper=" + media("wp.gif", 10);
        assertTrue(run("-c", "logo=x.gif").contains("Fatal error: Unsupported theme: logo=x.gif"));
        assertTrue(run("-c", "-ph", "X1", wp).contains("Fatal error: unsupported phone type: X1"));
        assertTrue(run("-c", wp, "-ph").contains("Fatal error: -ph requires an argument."));
        assertTrue(run("-c", wp, "-o").contains("Fatal error: -o requires an argument."));
        // A missing media file is reported, the theme is then empty and that is fatal, and no
        // default Theme.mtf may appear in the working directory.
        String out = run("-c", "wallpaper=missing.gif");
        assertTrue(out, out.contains("File not found: missing.gif"));
        assertTrue(out, out.contains("Fatal error: MTF file must have at least one theme element."));
        assertFalse(new File(tmp.getRoot(), "Theme.mtf").exists());
        // An unknown option prints the program banner, and an element name without '=' prints the
        // usage text.
        assertTrue(run("-x").contains("MediaManager 1.0"));
        assertTrue(run("-c", "wallpaper").contains("Usage:"));
    }
}
