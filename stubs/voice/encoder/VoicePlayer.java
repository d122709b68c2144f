// Stand-in for the sound-wave Wi-Fi library's VoicePlayer (voice.*, a vendor library that can't
// be had): plays a symbol string as tones through AudioTrack. Symbol k (hex digit 0..F) sounds at
// freqs[k]; freqs[16] starts a frame, freqs[17] ends it, and freqs[18] stands for "same symbol
// again" so that two equal neighbours stay apart. Cameras of the stand-in world hear what it plays.
package voice.encoder;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.util.Log;

import com.taltalia.standin.World;

public class VoicePlayer {

    private static final String TAG = "VoicePlayer";

    public static final int SAMPLE_RATE = 44100;
    /** Length of one symbol's tone. */
    public static final int TONE_MS = 50;
    /** Frequencies needed: 16 digits, start, end and repeat. */
    public static final int FREQ_COUNT = 19;
    private static final int START = 16;
    private static final int END = 17;
    private static final int REPEAT = 18;
    private static final int FADE_SAMPLES = SAMPLE_RATE * 5 / 1000;

    private static volatile String lastPlayed;

    private int[] freqs = new int[FREQ_COUNT];
    private Session session;

    /** One play call: its thread, its track and whether it is over. */
    private static final class Session {
        volatile boolean done;
        volatile AudioTrack track;
        Thread thread;
    }

    public VoicePlayer() {
        for (int i = 0; i < FREQ_COUNT; i++) {
            freqs[i] = 4000 + i * 150;
        }
    }

    /** Control call: the symbol string most recently played by any player, or null. */
    public static String getLastPlayed() {
        return lastPlayed;
    }

    public synchronized void setFreqs(int[] freqs) {
        if (freqs == null || freqs.length < FREQ_COUNT) {
            throw new IllegalArgumentException("VoicePlayer needs " + FREQ_COUNT + " frequencies");
        }
        this.freqs = freqs.clone();
    }

    /** True before the first play, after stop() and once all rounds have sounded. */
    public synchronized boolean isStopped() {
        return session == null || session.done;
    }

    /**
     * Plays the symbols playCount times, with intervalMs of silence between rounds, on a thread of
     * its own. A play in progress is stopped first.
     */
    public synchronized void play(String symbols, int playCount, int intervalMs) {
        stop();
        final short[] pcm = render(symbols);
        lastPlayed = symbols;
        final Session current = new Session();
        current.thread = new Thread(() -> run(current, symbols, pcm, playCount, intervalMs), "voice-player");
        session = current;
        current.thread.start();
    }

    public synchronized void stop() {
        Session current = session;
        if (current == null) {
            return;
        }
        current.done = true;
        current.thread.interrupt();
        AudioTrack t = current.track;
        if (t != null) {
            try {
                t.pause();
                t.flush();
            } catch (IllegalStateException e) {
                // already released
            }
        }
    }

    private void run(Session current, String symbols, short[] pcm, int playCount, int intervalMs) {
        AudioTrack t = null;
        try {
            int minBuffer = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            t = new AudioTrack(
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build(),
                    new AudioFormat.Builder()
                            .setSampleRate(SAMPLE_RATE)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .build(),
                    Math.max(minBuffer, 4096), AudioTrack.MODE_STREAM, 0);
            current.track = t;
            t.play();
            for (int round = 0; round < playCount && !current.done; round++) {
                int written = 0;
                while (written < pcm.length && !current.done) {
                    int n = t.write(pcm, written, pcm.length - written);
                    if (n <= 0) {
                        break;
                    }
                    written += n;
                }
                if (round == 0 && !current.done) {
                    heard(symbols);
                }
                if (round + 1 < playCount && !current.done) {
                    Thread.sleep(Math.max(0, intervalMs));
                }
            }
        } catch (InterruptedException e) {
            // stop() was called
        } catch (RuntimeException e) {
            Log.w(TAG, "playback failed", e);
        } finally {
            current.done = true;
            current.track = null;
            if (t != null) {
                try {
                    t.stop();
                } catch (IllegalStateException e) {
                    // never started
                }
                t.release();
            }
        }
    }

    /**
     * The cameras of the stand-in world near the phone hear a frame once it has sounded whole:
     * they take the Wi-Fi name and password it carries.
     */
    private static void heard(String symbols) {
        String[] wifi = DataEncoder.decodeSSIDWiFi(symbols);
        if (wifi != null) {
            Log.i(TAG, "cameras heard the Wi-Fi set-up for " + wifi[0] + ": "
                    + World.get().hearWifiConfig(wifi[0], wifi[1]));
        }
    }

    /** The whole frame as 16-bit mono samples: start tone, symbol tones, end tone. */
    short[] render(String symbols) {
        int count = symbols.length() + 2;
        int perTone = SAMPLE_RATE * TONE_MS / 1000;
        short[] pcm = new short[count * perTone];
        int at = 0;
        at = tone(pcm, at, perTone, freqs[START]);
        int previous = -1;
        for (int i = 0; i < symbols.length(); i++) {
            int digit = Character.digit(symbols.charAt(i), 16);
            if (digit < 0) {
                throw new IllegalArgumentException("not a symbol: " + symbols.charAt(i));
            }
            int index = digit == previous ? REPEAT : digit;
            at = tone(pcm, at, perTone, freqs[index]);
            previous = index == REPEAT ? -1 : digit;
        }
        tone(pcm, at, perTone, freqs[END]);
        return pcm;
    }

    private static int tone(short[] pcm, int at, int samples, int freq) {
        double step = 2 * Math.PI * freq / SAMPLE_RATE;
        for (int i = 0; i < samples; i++) {
            double envelope = 1.0;
            if (i < FADE_SAMPLES) {
                envelope = (double) i / FADE_SAMPLES;
            } else if (i > samples - FADE_SAMPLES) {
                envelope = (double) (samples - i) / FADE_SAMPLES;
            }
            pcm[at + i] = (short) (Math.sin(step * i) * envelope * 0.6 * Short.MAX_VALUE);
        }
        return at + samples;
    }
}
