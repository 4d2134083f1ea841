// Stand-in for a sound card, which this machine lacks: one mixer with a SourceDataLine for 8 and
// 16 bit PCM. The line takes what is written at the real-time pace of its format and drops it, or,
// where the system property stubs.audio.out names a file, appends it there.
package stubs.audio;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

public class AudioDeviceProvider extends MixerProvider
{
    static final Mixer.Info INFO = new Mixer.Info("Audio device stand-in", "MediaManager stubs",
        "a sound card stand-in that plays nothing", "1.0") {};
    static final int NS = AudioSystem.NOT_SPECIFIED;
    static final Line.Info LINE = new DataLine.Info(SourceDataLine.class, new AudioFormat[] {
        new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, NS, 8, NS, NS, NS, false),
        new AudioFormat(AudioFormat.Encoding.PCM_UNSIGNED, NS, 8, NS, NS, NS, false),
        new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, NS, 16, NS, NS, NS, false),
        new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, NS, 16, NS, NS, NS, true),
    }, NS, NS);

    public Mixer.Info[] getMixerInfo()
    {
        return new Mixer.Info[] {INFO};
    }

    public Mixer getMixer(Mixer.Info info)
    {
        if (info != null && info != INFO)
            throw new IllegalArgumentException("Not this provider's mixer: " + info);
        return new DeviceMixer();
    }

    /** Opening and closing are no-ops: the device is always there. */
    static class Base
    {
        boolean open;

        public void open() throws LineUnavailableException
        {
            open = true;
        }

        public void close()
        {
            open = false;
        }

        public boolean isOpen()
        {
            return open;
        }

        public Control[] getControls()
        {
            return new Control[0];
        }

        public boolean isControlSupported(Control.Type control)
        {
            return false;
        }

        public Control getControl(Control.Type control)
        {
            throw new IllegalArgumentException("No controls: " + control);
        }

        /**
         * Listeners are dropped, so none gets a LineEvent for open, close, start or stop, whereas
         * Java Sound lines send those events to registered listeners.
         */
        public void addLineListener(LineListener listener) {}
        public void removeLineListener(LineListener listener) {}
    }

    static class DeviceMixer extends Base implements Mixer
    {
        public Mixer.Info getMixerInfo()
        {
            return INFO;
        }

        public Line.Info getLineInfo()
        {
            return new Line.Info(Mixer.class);
        }

        public Line.Info[] getSourceLineInfo()
        {
            return new Line.Info[] {LINE};
        }

        public Line.Info[] getTargetLineInfo()
        {
            return new Line.Info[0];
        }

        public Line.Info[] getSourceLineInfo(Line.Info info)
        {
            return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
        }

        public Line.Info[] getTargetLineInfo(Line.Info info)
        {
            return new Line.Info[0];
        }

        public boolean isLineSupported(Line.Info requested)
        {
            return requested.matches(LINE);
        }

        public Line getLine(Line.Info requested) throws LineUnavailableException
        {
            if (!isLineSupported(requested))
                throw new IllegalArgumentException("Line not supported: " + requested);
            AudioFormat[] formats = ((DataLine.Info)requested).getFormats();
            return new DeviceLine(formats.length > 0 && formats[0].getSampleRate() > 0
                ? formats[0] : new AudioFormat(44100, 16, 2, true, false));
        }

        public int getMaxLines(Line.Info info)
        {
            return isLineSupported(info) ? NS : 0;
        }

        /**
         * Returns no lines even while lines from getLine are open, whereas Mixer.getSourceLines
         * lists the source lines currently open on the mixer.
         */
        public Line[] getSourceLines()
        {
            return new Line[0];
        }

        public Line[] getTargetLines()
        {
            return new Line[0];
        }

        public void synchronize(Line[] lines, boolean maintainSync)
        {
            throw new IllegalArgumentException("No synchronization");
        }

        public void unsynchronize(Line[] lines) {}

        public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync)
        {
            return false;
        }
    }

    /**
     * Plays nothing, but at the pace of its format: write blocks while more than a buffer of sound
     * waits to be "played".
     */
    static class DeviceLine extends Base implements SourceDataLine
    {
        AudioFormat format;
        int bufferSize;
        boolean running;
        long written;
        /** System.nanoTime() at which all that was written will have been played */
        long playedUntil;
        OutputStream out;

        DeviceLine(AudioFormat format)
        {
            this.format = format;
        }

        public Line.Info getLineInfo()
        {
            return new DataLine.Info(SourceDataLine.class, format);
        }

        public void open() throws LineUnavailableException
        {
            open(format, NS);
        }

        public void open(AudioFormat format) throws LineUnavailableException
        {
            open(format, NS);
        }

        public synchronized void open(AudioFormat format, int bufferSize) throws LineUnavailableException
        {
            this.format = format;
            this.bufferSize = bufferSize > 0 ? bufferSize : (int)bytesPerSecond() / 2;
            String file = System.getProperty("stubs.audio.out");
            try {
                out = file == null ? null : new FileOutputStream(file, true);
            } catch (IOException e) {
                throw new LineUnavailableException("Cannot write " + file + ": " + e);
            }
            playedUntil = System.nanoTime();
            written = 0;
            super.open();
        }

        public synchronized void close()
        {
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {
            }
            out = null;
            running = false;
            super.close();
        }

        double bytesPerSecond()
        {
            return format.getFrameRate() * format.getFrameSize();
        }

        /** bytes written and not yet played */
        synchronized long queued()
        {
            return (long)(Math.max(0, playedUntil - System.nanoTime()) / 1e9 * bytesPerSecond());
        }

        public int write(byte[] b, int off, int len)
        {
            synchronized (this) {
                if (!open)
                    return 0;
                if (out != null) {
                    try {
                        out.write(b, off, len);
                    } catch (IOException e) {
                        System.err.println(e);
                    }
                }
                written += len;
                playedUntil = Math.max(playedUntil, System.nanoTime()) + (long)(len / bytesPerSecond() * 1e9);
            }
            long ahead;
            while ((ahead = queued() - bufferSize) > 0)
                sleep((long)(ahead / bytesPerSecond() * 1000) + 1);
            return len;
        }

        static void sleep(long ms)
        {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        public void drain()
        {
            while (queued() > 0)
                sleep(5);
        }

        public synchronized void flush()
        {
            written -= queued();
            playedUntil = System.nanoTime();
        }

        /**
         * start and stop only set the running flag: write, drain and the frame position follow the
         * wall clock whether the line runs or not, whereas a real SourceDataLine consumes no data
         * until it is started and keeps its position while stopped.
         */
        public synchronized void start()
        {
            running = true;
        }

        public synchronized void stop()
        {
            running = false;
        }

        public synchronized boolean isRunning()
        {
            return running;
        }

        public boolean isActive()
        {
            return running && queued() > 0;
        }

        public AudioFormat getFormat()
        {
            return format;
        }

        public int getBufferSize()
        {
            return bufferSize;
        }

        public int available()
        {
            return (int)Math.max(0, bufferSize - queued());
        }

        public int getFramePosition()
        {
            return (int)getLongFramePosition();
        }

        public synchronized long getLongFramePosition()
        {
            return (written - queued()) / format.getFrameSize();
        }

        public long getMicrosecondPosition()
        {
            return (long)(getLongFramePosition() * 1e6 / format.getFrameRate());
        }

        public float getLevel()
        {
            return NS;
        }
    }
}
