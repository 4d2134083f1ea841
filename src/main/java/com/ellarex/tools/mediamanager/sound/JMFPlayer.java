package com.ellarex.tools.mediamanager.sound;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.media.CannotRealizeException;
import javax.media.ControllerErrorEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.Duration;
import javax.media.DurationUpdateEvent;
import javax.media.EndOfMediaEvent;
import javax.media.Manager;
import javax.media.NoPlayerException;
import javax.media.RealizeCompleteEvent;
import javax.media.Time;

/**
 * Encapsulate JMF specific code.
 * This could probably be generalized to encompass other technologies. 
 *
 */
public class JMFPlayer extends Player implements ControllerListener {
    private javax.media.Player player = null;
    private javax.media.Time duration;

    private byte[] audiodata;
    private File tmpFile;

    /**
     * @param audiodata the data to be played, something that JMF recognizes
     */
    public void parseData(byte [] audiodata) throws java.io.IOException {
        // A player from an earlier call is closed before it is replaced.
        close();
        player = null;
        if (audiodata == null) {
            return;
        }

        // We write the data to disk and play the file.
        if (!currentFile.exists() || currentFile == tmpFile) {
            // This runs when currentFile does not exist, or is the temp copy of earlier data. The
            // suffix is taken from its name so JMF can choose a handler by extension. For example,
            // "tune.wav" gives ".wav", while a name with no dot, or only a leading dot, keeps ".mp3".
            String suffix = ".mp3";
            int idx = currentFile.getName().lastIndexOf(".");
            if (idx > 0) {
                suffix = currentFile.getName().substring(idx);
            }
            tmpFile = File.createTempFile("jmfplay", suffix);
            // From here on currentFile names the temp copy, so a later parseData call writes its
            // own data to a new one.
            currentFile = tmpFile;
            FileOutputStream fos = new FileOutputStream(currentFile);
            try {
                fos.write(audiodata, 0, audiodata.length);
            }
            finally {
                fos.close();
            }
            // The temp file is only removed when the JVM exits.
            tmpFile.deleteOnExit();
        }

        createPlayer();
    }

    /**
     * specify a file to be played
     */
    public void setFile(File file) throws IOException {
        // This only records the file and, unlike the base class, does not read it. The player is
        // built by the next parseData call.
        currentFile = file;
    }

    private void createPlayer() throws IOException {
        URL url = null;
        try {
            if ((url = currentFile.toURL()) == null) {
                System.err.println("Can't build URL for " + currentFile);
            }

            // createRealizedPlayer blocks until the player reaches the Realized state.
            if ((player =
                 Manager.createRealizedPlayer(url)) == null) {
                System.err.println("Could not create player for " + url);
            }
            player.addControllerListener(this);

        } 
        catch (MalformedURLException urlEx) 
        {
            throw new IOException("Invalid media file URL!");
        }
        catch (NoPlayerException noPlayerEx) 
        {
            throw new IOException("Media Player could not be found!");
        }
        catch (CannotRealizeException realizeEx) 
        {
            throw new IOException("Media Player could not be realized!");
        }
        catch (IOException ioEx) 
        {
            throw new IOException("IO exception creating player for " + url);
        }
    }


    /** 
     * @return current playback position
     */
    public long getCurrentPos() {
        // There is no player after null data or after a ControllerErrorEvent, so position reads as
        // 0.
        if (player == null) {
            return 0;
        }

        // returns nanoseconds 
        return player.getMediaNanoseconds() / 1000000;
    }

    /**
     * @return the length of the media in milliseconds
     */
    public long getLength() {
        if (player == null) {
            return 0;
        }
        duration = player.getDuration();
        // An unknown duration is reported as 0. A known one is converted to milliseconds, e.g.
        // 3,500,000,000 ns gives 3500.
        if (duration == Duration.DURATION_UNKNOWN) {
            return 0;
        }
        
        return duration.getNanoseconds() / 1000000;
    }
    
    /**
     * stop playing the media
     */
    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    /**
     * start playing the media and block until the calling
     * thread is notified or interrupted
     *
     * @throws IOException
     */
    public void play() throws IOException {
        if (player != null) {
            player.start();
        }
        
        // This returns only when another thread calls notify on this object, or the caller is
        // interrupted. The interrupt is swallowed.
        synchronized (this) {
            try {
                wait();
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
        if (player != null) {
            player.setMediaTime(new Time(0));
        }
    }

    /**
     * clean up resources.
     */
    public void close() {
        if (player != null) {
            player.stop();
            player.deallocate();
            player.close();
            player.removeControllerListener(this);
        }
    }

    protected void processRealizeComplete(RealizeCompleteEvent rce) {
        // Prefetching straight after realize reduces the delay before start.
        player.prefetch();
    }

    /**
     * This synchronizes on the same monitor play() waits on. wait() releases it, so events are
     * still handled while play() blocks.
     */
    public synchronized void controllerUpdate(ControllerEvent e) {
        if (player == null) {
            return;
        }
        else if (e instanceof RealizeCompleteEvent) {
            processRealizeComplete((RealizeCompleteEvent)e);
        }
        else if (e instanceof DurationUpdateEvent) {
            duration =
                ((DurationUpdateEvent)e).getDuration();
        }
        else if (e instanceof EndOfMediaEvent) {
            // At end of media the player rewinds to 0, so the next start plays from the beginning.
            player.setMediaTime(new Time(0));
        }
        else if (e instanceof ControllerErrorEvent) {
            // Dropping the player makes every other method a no-op that returns 0.
            player = null;
            System.err.println(((ControllerErrorEvent)e).getMessage());
        }

    }

}
