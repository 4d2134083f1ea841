/*
 * Tests for the sound players. MIDI and iMelody data are generated in the test, parsed and played,
 * checking lengths in milliseconds, the refusal messages for bad input and, for iMelody, the
 * parsed play list. A single iMelody instance is created before the class and closed after it, so
 * each test's parseData replaces the previous melody.
 */
package com.ellarex.tools.mediamanager.sound;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The players on the audio device stand-in (stubs/), which stands in for a sound card here.
 */
public class SoundTest
{
    static iMelody imy;

    @BeforeClass
    public static void open() throws IOException
    {
        imy = new iMelody();
    }

    @AfterClass
    public static void close()
    {
        imy.close();
    }

    /** A MIDI file of the given notes, a quarter note each at 120 bpm. */
    public static byte[] midi(int notes) throws Exception
    {
        // 480 ticks per quarter note, each note ending one tick before the next starts. With no
        // tempo event the MIDI default of 120 bpm applies, giving 500 ms per quarter, so midi(2)
        // lasts 1000 ms.
        Sequence s = new Sequence(Sequence.PPQ, 480);
        Track t = s.createTrack();
        for (int i = 0; i < notes; i++) {
            t.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60 + i, 90), i * 480));
            t.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, 60 + i, 0), i * 480 + 479));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Written as a type 0 MIDI file.
        MidiSystem.write(s, 0, out);
        return out.toByteArray();
    }

    public static byte[] imelody(String beat, String melody)
    {
        // Header lines end in CRLF; passing "" as beat leaves the BEAT line out entirely.
        return ("BEGIN:IMELODY\r\nVERSION:1.2\r\nFORMAT:CLASS1.0\r\nNAME:test\r\n" + beat
            + "MELODY:" + melody + "\r\nEND:IMELODY\r\n").getBytes();
    }

    static void assertPlaysItsLength(Player p) throws IOException
    {
        long start = System.currentTimeMillis();
        p.play();
        long played = System.currentTimeMillis() - start;
        // play must block until the end: the elapsed time must lie between length-150 and
        // length+1500 ms.
        assertTrue(played + " ms for " + p.getLength(), played > p.getLength() - 150 && played < p.getLength() + 1500);
    }

    @Test
    public void midiPlaysToItsEnd() throws Exception
    {
        MidiPlayer p = new MidiPlayer();
        try {
            p.parseData(midi(2));
            assertEquals(1000, p.getLength(), 20);
            assertPlaysItsLength(p);
        } finally {
            p.close();
        }
    }

    @Test
    public void iMelodyPlaysToItsEnd() throws Exception
    {
        // At 240 bpm a quarter note lasts 250 ms: c2 takes 250, r3 and e3 take 125 each, 500 in
        // all.
        imy.parseData(imelody("BEAT:240\r\n", "c2r3e3"));
        assertEquals(500, imy.getLength());
        assertPlaysItsLength(imy);
    }

    @Test
    public void notMidiIsRefused() throws Exception
    {
        MidiPlayer p = new MidiPlayer();
        try {
            p.parseData("BEGIN:IMELODY, not a MIDI file".getBytes());
            fail();
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("file format not supported"));
        } finally {
            p.close();
        }
    }

    @Test
    public void quickTimeRefusesWhatItCannotOpen() throws Exception
    {
        QTPlayer p = new QTPlayer();
        File folder = Files.createTempDirectory("qt").toFile();
        // A folder cannot be opened as a movie, so parseData must fail with the player's message.
        p.setFile(folder);
        try {
            p.parseData(new byte[] {1});
            fail();
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Couldn't get a QT Movie from file://"));
        } finally {
            p.close();
            folder.delete();
        }
    }

    void assertRefused(String data, String message)
    {
        try {
            imy.parseData(data.getBytes());
            fail(data);
        } catch (IOException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void iMelodyHeaderIsChecked()
    {
        // A valid melody with no BEAT line, from which each case changes one header detail.
        String ok = new String(imelody("", "c2d2e2f2g2"));
        assertRefused("BEGIN:IMELODY\r\n", "Invalid iMelody file");
        assertRefused(ok.replace("BEGIN:IMELODY", "BEGIN:MELODY"), "Invalid iMelody file");
        assertRefused(ok.replace("VERSION:1.2", "VERSION:1.0"), "Unsupported iMelody file version: 1.0");
        assertRefused(ok.replace("FORMAT:CLASS1.0", "FORMAT:CLASS2.0"), "Unsupported iMelody class: CLASS2.0");
        // A header without its colon is rejected as a whole.
        assertRefused(ok.replace("FORMAT:", "FORMAT "), "Invalid iMelody file");
    }

    iMelody.Note note(int i)
    {
        return (iMelody.Note)imy.playList.get(i);
    }

    @Test
    public void iMelodyNotesRestsAndTempo() throws Exception
    {
        // at 60 bpm a quarter note lasts a second
        imy.parseData(imelody("BEAT:60\r\n", "c2r3#c1&d4*5e0b5."));
        // At 60 bpm, c2 1000 + r3 500 + #c1 2000 + &d4 250 + e0 4000 + b5 125. &d resolves to the
        // same key as #c. The octave stays at 4 until *5, which then holds for both e0 and b5.
        assertEquals(1000 + 500 + 2000 + 250 + 4000 + 125, imy.getLength());
        assertEquals(6, imy.playList.size());
        assertSame(imy.keys[iMelody.C], note(0).key);
        assertNull(note(1).key);
        assertEquals(3, note(1).duration);
        assertSame(imy.keys[iMelody.CS], note(2).key);
        assertSame(imy.keys[iMelody.CS], note(3).key);
        assertEquals(4, note(3).octave);
        assertSame(imy.keys[iMelody.E], note(4).key);
        assertEquals(5, note(4).octave);
        assertEquals(5, note(5).octave);
    }

    @Test
    public void iMelodyBlockRepeatsItsNotes() throws Exception
    {
        // The block c3 d3 plays three times for 3*500 ms, giving 1 + 6 + 1 = 8 play-list entries,
        // and V+ raises the volume on each pass, 7, 8 and then 9.
        imy.parseData(imelody("BEAT:120\r\n", "e2(c3d3@3V+)g1"));
        // e2 500, three times c3 d3 250 each, g1 1000
        assertEquals(500 + 3 * 500 + 1000, imy.getLength());
        assertEquals(8, imy.playList.size());
        for (int i = 1; i < 7; i += 2) {
            assertSame(imy.keys[iMelody.C], note(i).key);
            assertSame(imy.keys[iMelody.D], note(i + 1).key);
        }
        assertEquals(7, note(1).volume);
        assertEquals(8, note(3).volume);
        assertEquals(9, note(5).volume);
        assertSame(imy.keys[iMelody.G], note(7).key);
    }
}
