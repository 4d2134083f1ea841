/*
 * Plays iMelody 1.2 ring-tone text through a Java Sound MIDI synthesizer. parseData checks the
 * header lines and turns the MELODY lines into playList, a list of Note objects, while summing
 * their durations into length. play() walks that list on the calling thread, sounding each Key on
 * channel 0 and sleeping for the note's duration, while a timer thread counts elapsed time in 100
 * ms steps. The playing flag, current index, elapsed count, clock and shared octave tie these
 * together. stop() from another thread ends the walk between notes, rewind() returns to the first
 * note, and close() releases the synthesizer.
 */
package com.ellarex.tools.mediamanager.sound;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Synthesizer;

/**
 * Playback/viewing support for Sound files in 1.2 iMelody format.
 *
 */
public class iMelody extends Player {

    /**
     * Stores the program number before initSynthesizer applies it to channel 0; if no synthesizer
     * is found, construction still succeeds with channel left null.
     */
    public iMelody(int p) throws IOException {
        program = p;
        initSynthesizer();
    }

    /**
     * Uses MIDI program 30.
     */
    public iMelody() throws IOException {
        this(30);
    }
    
    /**
     * A BEAT header line replaces this during parseData; millis reads it while the melody is
     * parsed, so it sets both the note timings and the computed length.
     */
    double bpm = 120; //beats per minute, default tempo
    
    /**
     * One Key per semitone from C to B, indexed by the C..B constants below. A sounded note is the
     * key number plus 12 times the current octave: C at octave 3 gives 24 + 36 = 60, and A at
     * octave 4 gives 33 + 48 = 81.
     */
    Key [] keys = {
        new Key(KEY_C),
        new Key(KEY_CS),
        new Key(KEY_D),
        new Key(KEY_DS),
        new Key(KEY_E),
        new Key(KEY_F),
        new Key(KEY_FS),
        new Key(KEY_G),
        new Key(KEY_GS),
        new Key(KEY_A),
        new Key(KEY_AS),
        new Key(KEY_B)
    };

    /**
     * Indexed by a duration digit from 0 to 5; any other character makes millis throw an
     * IndexOutOfBoundsException during parsing, which parseData catches.
     */
    final double[] factors =
    {1, 1d/2, 1d/4, 1d/8, 1d/16, 1d/32};

    /**
     * A beat is a quarter note, so duration digit d lasts factors[d] × 4 × 60000 / bpm
     * milliseconds. At 120 bpm, d 0 gives 2000 and d 2 gives 500; at 60 bpm, d 2 gives 1000.
     */
    double millis(int d) {
        return factors[d] * (240000 / bpm);
    }


    // MIDI key numbers
    static final int KEY_C = 0x18;
    static final int KEY_CS = 0x19;
    static final int KEY_D = 0x1A;
    static final int KEY_DS = 0x1B;
    static final int KEY_E = 0x1C;
    static final int KEY_F = 0x1D;
    static final int KEY_FS = 0x1E;
    static final int KEY_G = 0x1F;
    static final int KEY_GS = 0x20;
    static final int KEY_A = 0x21;
    static final int KEY_AS = 0x22;
    static final int KEY_B = 0x23;

    // indices into keys
    static final int C = 0;
    static final int CS = 1;
    static final int D = 2;
    static final int DS = 3;
    static final int E = 4;
    static final int F = 5;
    static final int FS = 6;
    static final int G = 7;
    static final int GS = 8;
    static final int A = 9;
    static final int AS = 10;
    static final int B = 11;

    /**
     * Values for Key.noteState; every Key starts OFF.
     */
    static final int ON = 0x00;
    static final int OFF = 0x01;

    static final int VELOCITY = 0x100;

    /**
     * on and off read the enclosing octave field when called, so off releases the same MIDI note
     * as on only if the octave has not changed in between.
     */
    class Key {
        int noteState = OFF;
        public Key(int num) {
            kNum = num;
        }

        public boolean isNoteOn() {
            return noteState == ON;
        }

        public void on() {
            setNoteState(ON);
            // Velocity is the note volume times 8, so the parser's default volume of 7 sends 56.
            channel.noteOn(kNum + (12 * octave), volume * 8);
        }
        public void off() {
            setNoteState(OFF);
            channel.noteOff(kNum + (12 * octave), volume * 8);
        }
        public void setNoteState(int state) {
            noteState = state;
        }
     
        int kNum, volume;
        double duration = 60.0 / bpm;


        /**
         * An interrupt during the wait only shortens the note, because the exception is ignored
         * and off still runs.
         */
        void play(int v, int d) {
            volume = v;
            // The caller's thread sleeps for the whole note.
            double msecs = millis(d);
            on();

            try {
                Thread.sleep((long)(msecs));
            }
            catch (Exception e) { 
            }
            
            off();        
        }

    }

    /**
     * A rest lasts as long as a note with the same duration digit, for example 500 ms for digit 2
     * at 120 bpm.
     */
    void pause(int length) {
        try {
            Thread.sleep((long)millis(length));
        }
        catch (Exception e) {}
    }

    int program;
    private Synthesizer synthesizer;
    private MidiChannel channel;


    /**
     * An existing synthesizer is reused and opened only if it is closed. If MidiSystem offers
     * none, the method returns with channel still null. Only MidiUnavailableException becomes an
     * IOException; every other exception is dropped.
     */
    public void initSynthesizer() throws IOException {
        try {
            if ((synthesizer == null) &&  
                (synthesizer = MidiSystem.getSynthesizer()) == null) 
                return;

            // give the synth time to spin up
            try {
                Thread.sleep(250);
            }
            catch (Exception e) {
            } 
            if (!synthesizer.isOpen()) {
                synthesizer.open();
            }
            try {
                Thread.sleep(250);
            }
            catch (Exception e) {
            } 
        
            MidiChannel[] channels = synthesizer.getChannels();
            channel = channels[0];
            // Only channel 0 is ever used for notes, so this program chooses the instrument for
            // the whole melody.
            channel.programChange(program);

        } catch (MidiUnavailableException mue) {
            System.out.println(mue);
            throw new IOException("There is no MIDI support on this system.");
        }
        catch (Exception e) {	}
    }

    public void close() {
        termSynthesizer();
    }

    /**
     * Clearing both fields makes a later initSynthesizer fetch a synthesizer from MidiSystem
     * again.
     */
    public void termSynthesizer() {
        if ((synthesizer != null) && (synthesizer.isOpen())) {
            synthesizer.close();
        }
        synthesizer = null;
        channel = null;
    }


    /**
     * Plays keys[k] at whatever octave is current, for duration digit d.
     */
    void play(int k, int d) {
        keys[k].play(64, d);
    }


    /**
     * play() sets this before each note, and Key.on and off read it.
     */
    int octave = 3; 
    /**
     * parseData rejects data shorter than this many bytes before reading any line.
     */
    static final int MIN_IMY_FILE_SIZE = 66;  
    static final String IMELODY_HDR = "BEGIN:IMELODY";
    static final String IMELODY_VERSION = "1.2";
    static final String IMELODY_CLASS = "CLASS1.0";
    static final String IMELODY_FORMAT = "FORMAT";

    void setOctave(int o) {
        octave = o;
    }
 
    /**
     * Clearing playing and emptying playList first makes a running play() loop end at its next
     * check. The header must then be exactly BEGIN:IMELODY, a VERSION line with value 1.2, and a
     * FORMAT line with value CLASS1.0; only the VERSION and FORMAT keys ignore case. Of the later
     * header lines, only BEAT is used.
     */
    public void parseData(byte [] data) throws IOException {
        if (playing) { 
            stop();
        }
        playList.setSize(0);
        length=0;
        rewind();
        // Null data leaves an empty player with length 0 rather than raising an error.
        if (data == null) {
            return;
        }
        
        if (data.length < MIN_IMY_FILE_SIZE) {
            throw new IOException("Invalid iMelody file");
        }
        DataInputStream in =
            new DataInputStream(new ByteArrayInputStream(data));
        String s = in.readLine();
        if (!IMELODY_HDR.equals(s)) {
            throw new IOException("Invalid iMelody file");
        }
        s = in.readLine();

        int idx = s.indexOf(":");
        if (idx < 0) {
            throw new IOException("Invalid iMelody file");
        }
        String key = s.substring(0, idx);
        String val = s.substring(idx + 1);

        if (!key.equalsIgnoreCase("VERSION")) {
            throw new IOException("Invalid iMelody file");
        }
        if (!IMELODY_VERSION.equals(val)) {
            throw new IOException("Unsupported iMelody file version: " +
                                  val);
        }

        s = in.readLine();
        idx = s.indexOf(":");
        if (idx < 0) {
            throw new IOException("Invalid iMelody file");
        }
        key = s.substring(0, idx);
        val = s.substring(idx + 1);
        if (!IMELODY_FORMAT.equalsIgnoreCase(key)) {
            throw new IOException("Invalid iMelody file");
        }
        if (!IMELODY_CLASS.equals(val)) {
            throw new IOException("Unsupported iMelody class: " +
                                  val);
        }
        
        // Empty lines and lines that start with whitespace are skipped, every other line needs a
        // colon, and running out of lines before MELODY is an error.
        while (true) {
            s = in.readLine();
            if (s == null) {
                throw new IOException("Invalid iMelody file");
            }
            // what if there is more than one line of notes?
            if (s.length() == 0 || Character.isWhitespace(s.charAt(0))) {
                continue;
            }
            idx = s.indexOf(":");
            if (idx < 0) {
                throw new IOException("Invalid iMelody file");
            }
            key = s.substring(0, idx);
            val = s.substring(idx + 1);
            if ("BEAT".equalsIgnoreCase(key)) {
                // A non-numeric BEAT value throws NumberFormatException, and a BEAT after MELODY
                // is never read because the loop stops after the melody.
                bpm = Integer.parseInt(val);
            }
            if ("MELODY".equalsIgnoreCase(key)) {
                // Each melody line is parsed on its own with volume 7 and octave 4, so a repeat
                // block must fit on one line. On a malformed line, notes already added stay in
                // playList and the rest of that line is dropped.
                do {
                    try {
                        parseMelody(val, 7, 4);
                    } catch (IndexOutOfBoundsException iobex) {
                    }
                    val = in.readLine();
                    if (val == null) {
                        throw new IOException("Invalid iMelody file");
                    }
                    val = val.trim();
                }
                while ((!val.startsWith("END:")));
                break;
            }
        }
    }

    /**
     * A null key marks a rest; the copy constructor lets @ repeats give each copy its own volume.
     */
    class Note {
        Key key;
        int duration;
        Note() {}
        Note(Note n) {
            key = n.key;
            duration = n.duration;
            octave = n.octave;
            volume = n.volume;
        }
        int octave=4;
        int volume = 7;
    }

    final int NORMAL=0;
    final int FLAT=1;
    final int SHARP=2;

    /**
     * Notes in play order; length is their total in ms, and current is the index of the next note
     * to play.
     */
    Vector playList = new Vector();
    long length;
    volatile boolean playing;
    int current;

    /**
     * start marks where this call's notes begin, so an @ repeat copies only those: the whole line
     * at top level, or the block when called for parentheses. v and o are the starting volume and
     * octave, and V and * change them for later notes.
     */
    private void parseMelody(String s, int v, int o) {
        int start = playList.size();
        int volume = v;
        int octave = o;
        for (int i=0; i < s.length(); i++) {
            int type = NORMAL;
            Note n = new Note();
            n.volume = v;

            // rest note
            if (s.charAt(i) == 'r') {
                // The duration digit follows r; a trailing '.', ':' or ';' is skipped and does not
                // change the duration.
                n.duration = s.charAt(++i) - '0';
                if (i < s.length() - 1) {
                    char c = s.charAt(i+1);
                    if ( c == '.' || c== ':' || c == ';') {
                        i++;
                    }
                }
                length += (long)millis(n.duration);
                playList.addElement(n); 
            }
            // led
            else if (s.regionMatches(i, "ledon", 0, 5)) {
                // Command words are skipped: i moves to the last letter and the loop's i++ steps
                // past it. They are tested before note letters, so backon is not read as note b.
                i += 4;  
                continue;
            }
            else if (s.regionMatches(i, "ledoff", 0, 6)) {
                i+=5;
                continue;
            }
            else if (s.regionMatches(i, "vibeon", 0, 6)) {
                i += 5;  
                continue;
            }
            else if (s.regionMatches(i, "vibeoff", 0, 7)) {
                i+=6;
                continue;
            }
            else if (s.regionMatches(i, "backon", 0, 6)) {
                i+=5;
                continue;
            }
            else if (s.regionMatches(i, "backoff", 0, 7)) {
                i+=6;
                continue;
            }
            // find parens for block repeat
            else if (s.charAt(i) == '(') {
                // The text up to the first ')' is parsed as a block with the current volume and
                // octave, then i lands on ')' and the loop steps past it. For example, (c2d2@3)
                // adds c2 and d2 and then two more copies of them, six notes in all.
                String ss = s.substring(i);
                int end = ss.indexOf(")");
                ss = ss.substring(1, end);
                i += end;
                parseMelody(ss, volume, octave);    
            }
            // set volume
            else if (s.charAt(i) == 'V') {
                // V+ and V- step the volume by one and V followed by a digit sets it; v carries
                // the result to later notes.
                char c = s.charAt(++i);
                switch (c) {
                case '+':
                    v = ++volume;
                    break;
                case '-':
                    v = --volume;
                    break;
                default:
                    v = c - '0';
                }
                n.volume = volume = v;
            }
            // set default octave
            else if (s.charAt(i) == '*') {
                // * followed by a digit sets the octave for later notes, so *5c2 plays c at octave
                // 5.
                char c = s.charAt(++i);
                octave = c - '0';
            }
            // deal with sharp or flat specifier
            else { 
                // & maps a flat to the key one semitone lower, so &e uses the D# key; #e and #b
                // fall back to plain E and B, and &c and &f to plain C and F.
                if (s.charAt(i) == '#') {
                    type = SHARP;
                    i++;
                }
                else if (s.charAt(i) == '&') {
                    type = FLAT;
                    i++;
                }
                char c = s.charAt(i++);
                switch (c) {
                case 'c':
                    if (type == SHARP)
                        n.key = keys[CS];
                    else
                        n.key = keys[C];
                    break;
                case 'd':    
                    if (type == FLAT) {
                        n.octave--;
                        n.key = keys[CS];
                    }
                    else if (type == SHARP)
                        n.key = keys[DS];
                    else
                        n.key = keys[D];
                    break;
                case 'e':
                    if (type == FLAT) {
                        n.octave--;
                        n.key = keys[DS];
                    }
                    else
                        n.key = keys[E];
                    break;
                case 'f':
                    if (type == SHARP)
                        n.key = keys[FS];
                    else
                        n.key = keys[F];
                    break;
                case 'g':
                    if (type == FLAT) {
                        n.octave--;
                        n.key = keys[FS];
                    }
                    else if (type == SHARP)
                        n.key = keys[GS];
                    else
                        n.key = keys[G];
                    break;
                case 'a':
                    if (type == FLAT) {
                        n.octave--;
                        n.key = keys[GS];
                    }
                    else if (type == SHARP)
                        n.key = keys[AS];
                    else
                        n.key = keys[A];
                    break;
                case 'b':
                    if (type == FLAT) {
                        n.octave--;
                        n.key = keys[AS];
                    }
                    else
                        n.key = keys[B];
                    break;
                // i already points at the repeat count k. A V+ or V- after it makes each pass one
                // step louder or softer, so c2d2@3V+ appends c2 and d2 twice more, at volume 8 and
                // then 9. A count of 0 or 1 adds nothing, and the return drops anything after the
                // count.
                case '@': 
                    int k = s.charAt(i) - '0';
                    int vv = 0;
                    if (i < s.length() - 1 && s.charAt(i+1) == 'V') {
                        i+=2;
                        if (s.charAt(i) == '-') {
                            vv = -1;
                        }
                        else if (s.charAt(i) == '+') {
                            vv = 1;
                        }
                    }
                    // repeat the notes of this block
                    Object [] a = playList.toArray();
                    for (int j=0; j < k - 1; j++) {
                        for (int x=start; x<a.length; x++) {
                            Note copy = new Note((Note)a[x]);
                            copy.volume += vv * (j+1);
                            length += (long)millis(copy.duration);
                            playList.addElement(copy);
                        } 
                    }
                    return;
                }

                // set note duration
                n.duration = s.charAt(i) - '0' ;
                n.octave = octave;
            
                if (i < s.length() - 1) {

                    char cc = s.charAt(i+1);
                    if ( cc== '.' || cc== ':' || cc== ';') {
                        i++;
                    }
                }

                length += (long)millis(n.duration);
                playList.addElement(n); 
            }
        }
    }

    /**
     * The timer thread adds to this in 100 ms steps; rewind resets it, but play() does not.
     */
    long elapsed=0;

    /**
     * The timer of the latest play(); the loop and timer of an earlier one end when it changes.
     */
    volatile timer clock;

    /**
     * start playing the media and block until it either
     * finishes or IO error occurs
     *
     * @throws IOException
     */
    public void play() throws IOException {
        // Blocks the caller for the whole melody, while the timer thread runs beside it.
        playing = true;

        timer t = new timer();
        clock = t;
        t.start();
      
        // current advances with i, so stopping and then playing again continues at the next note.
        // A play() started since then has its own clock, and this loop ends.
        for (int i=current; playing && clock == t && i < playList.size(); i++, current++) {
            Note n = (Note)playList.elementAt(i);
            // Key.on and off read the shared octave, so it must be set before the key sounds.
            setOctave(n.octave);
            if (n.key == null) {
                pause(n.duration);
            }
            else {
                n.key.play(n.volume, n.duration);
            }
        }
        // Only the latest play() clears playing, so an older loop that ends after a newer play()
        // has started leaves it running.
        if (clock == t) {
            playing = false;
        }
    }

    
    /** 
     * @return current playback position
     */
    public long getCurrentPos() {
        // Within 100 ms of the end, or past it, the full length is reported so the position reads
        // as finished; for example, length 1000 with elapsed 900 returns 1000.
        if (length - elapsed <= 100) {
            return length;
        }
        return elapsed;
    }
    
    /**
     * @return the length of the media in milliseconds
     */
    public long getLength() {
        return length;
    }
    
    /**
     * stop playing the media
     */
    public void stop() {
        // The loop checks playing only before each note, so the note sounding now plays to its
        // end; the timer stops at its next check.
        playing = false;
    }

    /**
     * rewind playback to 0 position so that next play()
     * will play from the beginning.
     */
    public void rewind() {
        // Resets the position only; playing and the parsed list stay as they are.
        current = 0;
        elapsed = 0;
    }

    /**
     * Counts wall time only roughly: each pass sleeps 100 ms and then adds 100 to elapsed, and it
     * ends once playing is false or a newer play() has replaced clock.
     */
    class timer extends Thread {
        public void run() {
            while (playing && clock == this) {
                try {
                    sleep(100);
                }
                catch (Exception e) {
                }
                elapsed += 100;
            }
        }
    }
}
