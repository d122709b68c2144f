/*
 * Stand-in for the video renderer view of the camera maker's player SDK (its GL renderer and
 * decoder are not available). A plain view: it shows the last frame a player handed it (a solid
 * picture the player core draws for the stream), scaled by the show mode, on black when there is
 * none. No GL renderer is started.
 */
package com.taltalia.qvplayer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.util.AttributeSet;

public class MyGLSurfaceView extends GLSurfaceView {
    /**
     * The frame is stretched over the whole view.
     */
    public static final int SHOW_MODE_FULL = 0;
    /**
     * The frame keeps its proportions, centred, with black bars.
     */
    public static final int SHOW_MODE_RATIO = 1;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect src = new Rect();
    private final Rect dst = new Rect();
    private Bitmap frame;
    private int showMode = SHOW_MODE_FULL;

    public MyGLSurfaceView(Context context) {
        super(context);
        init();
    }

    public MyGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A SurfaceView draws nothing of its own; this one paints its frame in onDraw.
        setWillNotDraw(false);
    }

    /**
     * Shows a new frame. May be called from any thread.
     */
    public synchronized void setFrame(Bitmap bitmap) {
        this.frame = bitmap;
        refresh();
    }

    public synchronized Bitmap getFrame() {
        return frame;
    }

    /**
     * Removes the frame: the view shows black.
     */
    public void clearFrame() {
        setFrame(null);
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
        refresh();
    }

    private void refresh() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        Bitmap bitmap;
        synchronized (this) {
            bitmap = frame;
        }
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (showMode == SHOW_MODE_RATIO && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
            int w = Math.round(bitmap.getWidth() * scale);
            int h = Math.round(bitmap.getHeight() * scale);
            int left = (width - w) / 2;
            int top = (height - h) / 2;
            dst.set(left, top, left + w, top + h);
        } else {
            dst.set(0, 0, width, height);
        }
        canvas.drawBitmap(bitmap, src, dst, paint);
    }
}
