// Stand-in for QuickTime for Java, which no package registry serves: only what QTPlayer uses.
// It plays no sound: it keeps the clock of a movie as long as the audio file that it names.
package quicktime.std.movies;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import quicktime.QTException;
import quicktime.std.StdQTException;
import quicktime.std.movies.media.DataRef;

public class Movie
{
    static final int TIME_SCALE = 600;

    private final int duration;
    private boolean loaded;
    private float rate = 1;
    private int time;
    /** when the clock was last started, or -1 while stopped */
    private long startedAt = -1;

    private Movie(int duration)
    {
        this.duration = duration;
    }

    public static Movie fromDataRef(DataRef ref, int flags) throws QTException
    {
        File f = ref.getFile();
        try {
            new FileInputStream(f).close();
        } catch (IOException e) {
            throw new QTException("Cannot read " + f + ": " + e.getMessage());
        }
        int duration = 0;
        try {
            AudioFileFormat aff = AudioSystem.getAudioFileFormat(f);
            if (aff.getFrameLength() > 0)
                duration = (int)(aff.getFrameLength() / aff.getFormat().getFrameRate() * TIME_SCALE);
        } catch (Exception e) {
            // a format Java cannot read: length unknown
        }
        return new Movie(duration);
    }

    public void prePreroll(int time, float rate) throws QTException
    {
    }

    public void preroll(int time, float rate) throws QTException
    {
    }

    public void task(int maxMilliSecs) throws QTException
    {
        loaded = true;
    }

    public int maxLoadedTimeInMovie() throws QTException
    {
        return loaded ? Math.max(duration, 1) : 0;
    }

    public int getTimeScale() throws StdQTException
    {
        return TIME_SCALE;
    }

    public int getDuration() throws StdQTException
    {
        return duration;
    }

    public synchronized int getTime() throws StdQTException
    {
        if (startedAt < 0)
            return time;
        long t = time + (long)((System.currentTimeMillis() - startedAt) * rate * TIME_SCALE / 1000);
        return (int)Math.max(0, Math.min(t, duration));
    }

    public synchronized void start() throws StdQTException
    {
        if (startedAt < 0)
            startedAt = System.currentTimeMillis();
    }

    public synchronized void stop() throws StdQTException
    {
        time = getTime();
        startedAt = -1;
    }

    public synchronized void setRate(float r) throws StdQTException
    {
        restartClockAt(getTime());
        rate = r;
    }

    public synchronized void goToBeginning() throws StdQTException
    {
        restartClockAt(0);
    }

    public void setActive(boolean b) throws StdQTException
    {
        // there is no picture to show or hide
    }

    private void restartClockAt(int t)
    {
        time = t;
        if (startedAt >= 0)
            startedAt = System.currentTimeMillis();
    }
}
