package com.ellarex.tools.mediamanager.sound;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Synthesizer;
import javax.sound.sampled.LineUnavailableException;

/**
 * Plays standard MIDI file data through the default Sequencer. play() blocks until meta() sees end
 * of track.
 */
public class MidiPlayer extends Player implements MetaEventListener {
    byte [] audiodata;
    Sequencer sequencer;
    MidiChannel[] channels;

    /**
     * @param audiodata the MIDI data to be played
     */
    public void parseData(byte [] audiodata) throws java.io.IOException {
        this.audiodata = audiodata;
        // Any previous sequencer is closed before it is replaced. Null data leaves none, so
        // position and length read 0.
        if (sequencer != null) {
            sequencer.close();
        }
        sequencer = null;
        if (audiodata != null) {
            try {
                setupSequence();
            }
            catch (LineUnavailableException lue) {
                throw new IOException("Unexpected error: " + lue.toString());
            }
        }
    }

    /** 
     * @return current playback position
     */
    public long getCurrentPos() {
        if (sequencer == null) {
            return 0;
        }
        // Microseconds to milliseconds, e.g. 2,500,000 gives 2500.
        return sequencer.getMicrosecondPosition() / 1000;
    }
  
    /**
     * @return the length of the media in milliseconds
     */
    public long getLength() {
        if (sequencer == null) {
            return 0;
        }
        return sequencer.getMicrosecondLength() / 1000;
    }
    
    /**
     * stop playing the media
     */
    public void stop() {
        if (sequencer == null) {
            return;
        }
        sequencer.stop();
    }

    /**
     * start playing the media and block until it either
     * finishes or IO error occurs
     *
     * @throws IOException
     */
    public void play() throws IOException {
        // This needs a prior successful parseData with non-null data so that sequencer is set.
        sequencer.start();
        // meta() wakes this on end of track, and the sequencer has stopped by its last one.
        synchronized (this) {
            try {
                while (sequencer.isRunning()) {
                    wait();
                }
            }
            catch (InterruptedException ie) {
            }
        }
    }

    /**
     * rewind playback to 0 position so that next play()
     * will play from the beginning.
     */
    public void rewind() {
        if (sequencer == null) {
            return;
        }
        sequencer.setMicrosecondPosition(0);
    }

    private void setupSequence() throws IOException, LineUnavailableException
    {
        try {
            this.sequencer = MidiSystem.getSequencer();
            if (sequencer == null) {
                throw new IOException("There is no MIDI support on this system.");
            }
            if (!sequencer.isOpen()) {
                sequencer.open();
            }
            // channels is only filled when the sequencer is also a Synthesizer. setGain reads
            // channels, so it may only run on this path.
            if (sequencer instanceof Synthesizer) {
                channels = ((Synthesizer)sequencer).getChannels();
                // turn the gain to it's max value to start
                setGain(1.0);
            }
        }
        catch (MidiUnavailableException mue) {
            System.out.println(mue);
            throw new IOException("There is no MIDI support on this system.");
        }

        // now, load the MIDI data into the sequencer
        try {
            Sequence seq =
                MidiSystem.getSequence(new ByteArrayInputStream(audiodata));
            sequencer.setSequence(seq);
        } catch (Exception e) {
            throw new IOException("file format not supported"+e);
        }

        // The listener is added after the sequence is loaded so meta() can wake play().
        sequencer.addMetaEventListener(this);
    }

    /**
     * clean up resources.
     */
    public void close() {
        if ((sequencer != null) && (sequencer.isOpen())) {
            sequencer.close();
        }  
    }

    public void meta(MetaMessage message) {
        // Meta type 47 (0x2F) is End of Track in the Standard MIDI File format.
        if (message.getType() == 47) {  // 47 is end of track
            if ((sequencer != null) && (sequencer.isOpen())) {
                synchronized (this) {
                    notify();
                }
            }
        }
    }

    /**
     * Maps 0.0–1.0 onto MIDI controller 7 (channel volume, 0–127) on every channel, e.g. 1.0 gives
     * 127 and 0.5 gives 63 after truncation.
     */
    void setGain(double newVolume) {
        // gain value is from 0 to 127
        int newGain = (int)(newVolume * 127.0);
        for (int i = 0; i < channels.length; i++) {
            channels[i].controlChange(7, newGain);
        }
    }

}
