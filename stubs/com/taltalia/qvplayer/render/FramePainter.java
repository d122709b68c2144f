/*
 * Stand-in for the video decoder of the camera maker's player SDK (not available).
 * Cameras in the stand-in world send no real video: a frame is drawn from what the stream
 * carries (the camera's picture colour, channel, stream type, the camera's clock, PTZ position)
 * as a solid picture with the camera's OSD text on it.
 */
package com.taltalia.qvplayer.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FramePainter {

    private FramePainter() {
    }

    /**
     * Frame size of a stream type: 1 main (1280x720), 2 sub (640x360), 3 third (320x180).
     */
    public static int widthOf(int streamType) {
        switch (streamType) {
            case 1:
                return 1280;
            case 3:
                return 320;
            default:
                return 640;
        }
    }

    public static int heightOf(int streamType) {
        return widthOf(streamType) * 9 / 16;
    }

    /**
     * A colour taken from a uid, for a recording that does not name its colour.
     */
    public static int colorOf(String uid) {
        int hash = uid == null ? 0 : uid.hashCode();
        float hue = ((hash & 0x7fffffff) % 360);
        return Color.HSVToColor(new float[]{hue, 0.55f, 0.65f});
    }

    /**
     * Draws one frame.
     *
     * @param color      the colour of the camera's picture (Camera.frameColor)
     * @param title      text in the top line (camera name and channel)
     * @param timeMillis the camera's clock for this frame
     * @param streamType 1, 2 or 3
     * @param label      text in the bottom line ("LIVE", "PLAYBACK"...), may be null
     * @param panX       PTZ pan position, -100..100 (0 centre)
     * @param tiltY      PTZ tilt position, -100..100 (0 centre)
     * @param flip       whether the camera turns its picture upside down
     */
    public static Bitmap paint(int color, String title, long timeMillis, int streamType, String label,
                               int panX, int tiltY, boolean flip) {
        int width = widthOf(streamType);
        int height = heightOf(streamType);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        if (flip) {
            canvas.rotate(180f, width / 2f, height / 2f);
        }

        // A darker disc marks where the camera looks; PTZ moves it.
        Paint marker = new Paint(Paint.ANTI_ALIAS_FLAG);
        marker.setColor(darker(color));
        float cx = width / 2f + clamp(panX) * width / 250f;
        float cy = height / 2f + clamp(tiltY) * height / 250f;
        canvas.drawCircle(cx, cy, height / 6f, marker);

        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.WHITE);
        text.setTextSize(height / 12f);
        float margin = height / 20f;
        if (title != null) {
            canvas.drawText(title, margin, margin + text.getTextSize(), text);
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(timeMillis));
        canvas.drawText(time, margin, height - margin, text);
        String right = label == null ? streamName(streamType) : label + " " + streamName(streamType);
        float w = text.measureText(right);
        canvas.drawText(right, width - margin - w, height - margin, text);
        return bitmap;
    }

    public static String streamName(int streamType) {
        switch (streamType) {
            case 1:
                return "HD";
            case 3:
                return "LD";
            default:
                return "SD";
        }
    }

    private static int clamp(int v) {
        return Math.max(-100, Math.min(100, v));
    }

    private static int darker(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = hsv[2] * 0.6f;
        return Color.HSVToColor(hsv);
    }
}
