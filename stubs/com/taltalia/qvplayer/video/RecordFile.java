/*
 * Stand-in for the video file writer/reader of the camera maker's player SDK (its encoder and
 * MP4 muxer are not available). A recording keeps what the stream showed, one line per frame,
 * in a small text file:
 *   QVREC 1
 *   uid=..., title=..., stream=..., flip=0|1, color=<hex ARGB>, start=<ms>
 *   f=<camera time ms> <pan> <tilt>      (one per frame)
 *   end=<ms>
 * Local playback reads it back and draws the same frames again.
 */
package com.taltalia.qvplayer.video;

import android.graphics.Bitmap;

import com.taltalia.qvplayer.render.FramePainter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class RecordFile {
    public static final String MAGIC = "QVREC 1";

    public String uid = "";
    public String title = "";
    public int streamType = 2;
    public boolean flip = false;
    /** The colour of the camera's picture when it was recorded. */
    public int color = 0;
    public long startTime;
    public long endTime;
    /**
     * One entry per frame: camera time ms, pan, tilt.
     */
    public final List<long[]> frames = new ArrayList<>();

    /**
     * @return the length in whole seconds (at least 1 once a frame was written)
     */
    public int getDurationSeconds() {
        long ms = endTime - startTime;
        if (ms <= 0) {
            return frames.isEmpty() ? 0 : 1;
        }
        return (int) Math.max(1, (ms + 999) / 1000);
    }

    /**
     * @return the frame shown at the camera time (the last one at or before it)
     */
    public long[] frameAt(long time) {
        long[] found = null;
        for (long[] frame : frames) {
            if (frame[0] <= time) {
                found = frame;
            } else {
                break;
            }
        }
        if (found == null && !frames.isEmpty()) {
            found = frames.get(0);
        }
        return found;
    }

    /**
     * The first frame of a recording, for a thumbnail; null when the file is not a recording.
     */
    public static Bitmap thumbnail(String path) {
        try {
            RecordFile file = read(path);
            long[] frame = file.frameAt(file.startTime);
            return FramePainter.paint(file.color, file.title, file.startTime, file.streamType, "FILE",
                    frame == null ? 0 : (int) frame[1], frame == null ? 0 : (int) frame[2], file.flip);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static RecordFile read(String path) throws IOException {
        RecordFile file = new RecordFile();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            if (!MAGIC.equals(line)) {
                throw new IOException("not a recording: " + path);
            }
            while ((line = reader.readLine()) != null) {
                int eq = line.indexOf('=');
                if (eq < 0) continue;
                String key = line.substring(0, eq);
                String value = line.substring(eq + 1);
                switch (key) {
                    case "uid":
                        file.uid = value;
                        break;
                    case "title":
                        file.title = value;
                        break;
                    case "stream":
                        file.streamType = Integer.parseInt(value);
                        break;
                    case "flip":
                        file.flip = "1".equals(value);
                        break;
                    case "color":
                        file.color = (int) Long.parseLong(value, 16);
                        break;
                    case "start":
                        file.startTime = Long.parseLong(value);
                        break;
                    case "end":
                        file.endTime = Long.parseLong(value);
                        break;
                    case "f": {
                        String[] parts = value.split(" ");
                        long[] frame = new long[3];
                        for (int i = 0; i < 3 && i < parts.length; i++) {
                            frame[i] = Long.parseLong(parts[i]);
                        }
                        file.frames.add(frame);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        if (file.color == 0) {
            file.color = FramePainter.colorOf(file.uid);
        }
        if (file.endTime == 0 && !file.frames.isEmpty()) {
            // A recording cut off before its end line ends at its last frame.
            file.endTime = file.frames.get(file.frames.size() - 1)[0] + 1000;
        }
        return file;
    }

    /**
     * Writes a recording as it goes: open, one frame at a time, close.
     */
    public static class Recorder {
        private final File file;
        private Writer out;

        public Recorder(File file) {
            this.file = file;
        }

        public void open(String uid, String title, int streamType, boolean flip, int color, long startTime) throws IOException {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            out = new FileWriter(file);
            out.write(MAGIC + "\n");
            out.write("uid=" + clean(uid) + "\n");
            out.write("title=" + clean(title) + "\n");
            out.write("stream=" + streamType + "\n");
            out.write("flip=" + (flip ? 1 : 0) + "\n");
            out.write("color=" + Integer.toHexString(color) + "\n");
            out.write("start=" + startTime + "\n");
            out.flush();
        }

        public void frame(long time, int pan, int tilt) throws IOException {
            if (out == null) return;
            out.write("f=" + time + " " + pan + " " + tilt + "\n");
            out.flush();
        }

        public void close(long endTime) throws IOException {
            if (out == null) return;
            out.write("end=" + endTime + "\n");
            out.close();
            out = null;
        }

        public boolean isOpen() {
            return out != null;
        }

        public File getFile() {
            return file;
        }

        private static String clean(String s) {
            return s == null ? "" : s.replace('\n', ' ');
        }
    }
}
