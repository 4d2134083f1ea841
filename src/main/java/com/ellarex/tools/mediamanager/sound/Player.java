package com.ellarex.tools.mediamanager.sound;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * An abstract audio playing and conversion interface.
 * Each of majority of audio formats can be handled
 * by an implementation in one of the subclasses.
 */
public abstract class Player {
    /**
     * This is the file last given to setFile. Subclasses may repoint it at a temp copy.
     */
    File currentFile;

    /**
     * The whole file is read into one buffer sized by file.length() and then passed to parseData.
     */
    void parseFile(File file) throws IOException {
        byte [] data = new byte[(int)file.length()];
        FileInputStream fis = new FileInputStream(file);
        try {
            fis.read(data);
        }
        finally {
            fis.close();
        }
        parseData(data);
    }

    /**
     * parse the data in the raw format appropriate for each
     * type of player. For JMF it would be any supported on
     * the platform, while for iMelody it would have to be
     * iMelody text format.
     */
    public abstract void parseData(byte [] data) throws IOException;
    /** 
     * @return current playback position
     */
    public abstract long getCurrentPos();
    /**
     * @return the length of the media in milliseconds
     */
    public abstract long getLength();

    /**
     * stop playing the media
     */
    public abstract void stop();

    /**
     * start playing the media and block until it either
     * finishes or IO error occurs
     *
     * @throws IOException
     */
    public abstract void play() throws IOException;
    
    /**
     * rewind playback to 0 position so that next play()
     * will play from the beginning.
     */
    public abstract void rewind();

    /**
     * clean up resources.
     */
    public abstract void close();

    /**
     * specify a file to be played
     */
    public void setFile(File file) throws IOException {
        // Here the data is parsed at once. JMFPlayer and QTPlayer override this to only record the
        // file.
        currentFile = file;
        parseFile(currentFile);
    }

}
