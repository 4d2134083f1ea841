package com.ellarex.tools.mediamanager.sound;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.media.Time;

import quicktime.QTException;
import quicktime.QTSession;
import quicktime.std.StdQTConstants;
import quicktime.std.StdQTException;
import quicktime.std.movies.Movie;
import quicktime.std.movies.media.DataRef;

/**
 * Encapsulate QuickTime for Java specific code.
 * This could probably be generalized to encompass other technologies. 
 *
 */
public class QTPlayer extends Player {
    /**
     * A QuickTime for Java movie. createPlayer opens a QTSession and close() closes it.
     */
    private Movie qtMovie;
    private javax.media.Time duration;

    private byte[] audiodata;
    private File tmpFile;

    /**
     * @param audiodata the data to be played, something that QuickTime recognizes
     */
    public void parseData(byte [] audiodata) throws java.io.IOException {
        if (audiodata == null) {
            qtMovie = null;
            return;
        }

        // We write the data to disk and play the file.
        if (!currentFile.exists() || currentFile == tmpFile) {
            // The suffix is always ".mp3" here, whatever the source name.
            tmpFile = File.createTempFile("qtplay", ".mp3");
            // currentFile now names the temp copy, so a later parseData call writes a new one.
            currentFile = tmpFile;
            FileOutputStream fos = new FileOutputStream(currentFile);
            try {
                fos.write(audiodata, 0, audiodata.length);
            }
            finally {
                fos.close();
            }
            tmpFile.deleteOnExit();
        }

        createPlayer();
    }

    /**
     * specify a file to be played
     */
    public void setFile(File file) throws IOException {
        currentFile = file;
    }

    private void createPlayer() throws IOException {
        URL url = null;
        String urlString = null;
        try {
            // A QTSession must be open before any other QuickTime call.
            QTSession.open();
            if ((url = currentFile.toURL()) == null) {
                System.out.println("Can't build URL for " + currentFile);
            }

            if (url.getProtocol().equals("file")) {
                urlString = fixFileURL(url);
            }
            else {
                urlString = url.toExternalForm();
            }

            DataRef urlRef = new DataRef(urlString);
            // newMovieAsyncOK lets loading continue in the background, which is why the wait loop
            // below follows.
            qtMovie = Movie.fromDataRef(urlRef, StdQTConstants.newMovieActive | StdQTConstants.newMovieAsyncOK);
            // Preroll from time 0 at rate 1, the rate play() uses.
            qtMovie.prePreroll(0, 1);
            qtMovie.preroll(0, 1);
            // This gives QuickTime time via task() until some media is loaded. It has no time
            // limit.
            while (qtMovie.maxLoadedTimeInMovie() == 0) {
              qtMovie.task(100);
            }
        }
        catch (MalformedURLException u) 
        {
            throw new IOException("Invalid media file URL!");
        }
        catch (QTException qte) {
            throw new IOException("Couldn't get a QT Movie from " + urlString, qte);
        }
    }

    /*
     * Turn a "file:/path" URL into the "file://path" form.
     */
    private String fixFileURL(URL url) {
	String externalized = url.toExternalForm();
	if ( externalized.startsWith( "file:/" ) && ! externalized.startsWith( "file://" ) ) {
	    externalized = "file://" + url.getPath();
	}
	return externalized;
    }
	

    /** 
     * @return current playback position
     */
    public long getCurrentPos() {
        if (qtMovie == null) {
            return 0;
        }

        // returns milliseconds 
        try {
            // Time is in time-scale units. Casting to long before multiplying keeps the product
            // from overflowing int. For example, 1200 at scale 600 gives 2000 ms.
            return ((long) qtMovie.getTime() * 1000) / qtMovie.getTimeScale();
        }
        catch (QTException qte) {
            return 0;
        }
    }

    /**
     * @return the length of the media in milliseconds
     */
    public long getLength() {
        if (qtMovie == null) {
            return 0;
        }
        try {
            int qtDuration = qtMovie.getDuration();
            // Same conversion as the position, e.g. duration 3000 at scale 600 gives 5000 ms.
            return ((long) qtDuration * 1000) / qtMovie.getTimeScale();
        }
        catch (StdQTException qte) {
            return 0;
        }
    }
    
    /**
     * stop playing the media
     */
    public void stop() {
        if (qtMovie != null) {
            try {
                qtMovie.stop();
            }
            catch (StdQTException o) {
            }
        }
    }

    /**
     * start playing the media and block until the calling
     * thread is notified or interrupted
     *
     * @throws IOException
     */
    public void play() throws IOException {
        if (qtMovie != null) {
            try {
                // The movie is made active at rate 1 before start so it actually advances.
                qtMovie.setActive(true);
                qtMovie.setRate(1);
                qtMovie.start();
            }
            catch (StdQTException o) {
            }
        }
        
        // This returns only on notify from another thread or on interrupt, which is swallowed.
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
        if (qtMovie != null) {
            try {
                qtMovie.goToBeginning();
            }
            catch (QTException o) {
            }
        }
    }

    /**
     * clean up resources.
     */
    public void close() {
        if (qtMovie != null) {
            try {
                qtMovie.stop();
                qtMovie.setRate(0);
                qtMovie.setActive(false);
            }
            catch (StdQTException o) {
            }
        }
        // The session is closed even when no movie was created.
        QTSession.close();
    }
    
}
