/*
 * Adds tap, double-tap, drag and pinch handling to a given ImageView by installing its own touch
 * listener, which feeds every event to a ScaleGestureDetector and then to a GestureDetector. Both
 * detectors share one Matrix and the current scale. zoomTo switches the view to MATRIX scaling,
 * seeded from the fitted placement, and scales around the gesture's focus point. It drops back to
 * FIT_CENTER once the scale reaches 1. Taps become fractions of the picture's on-screen rectangle,
 * which getDisplayRect computes from whichever placement is active.
 */
package com.taltalia.qvfun.publico.widget.photoview;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 给 ImageView 加上点击回调与缩放：单击回调点击位置（图片内的比例坐标），双击在 1 倍与 2 倍之间切换，
 * 双指缩放在 1 到 4 倍之间。
 */
public class PhotoViewHelper {

    /**
     * A tap outside the picture gives values below 0 or above 1, because the fraction is taken
     * against the picture's rectangle, not the view.
     */
    public interface OnPhotoTapListener {
        /**
         * @param x where the tap fell, from 0 (left) to 1 (right) of the picture
         * @param y from 0 (top) to 1 (bottom)
         */
        void onPhotoTap(View view, float x, float y);
    }

    private static final float MAX_SCALE = 4f;

    private final ImageView imageView;
    /**
     * Drawn only while the view is in MATRIX mode; it is reset to identity whenever the zoom
     * returns to 1.
     */
    private final Matrix matrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnPhotoTapListener tapListener;
    /**
     * Current zoom relative to the fitted picture; zoomTo and onScale keep it between 1 and 4.
     */
    private float scale = 1f;

    @SuppressLint("ClickableViewAccessibility")
    public PhotoViewHelper(ImageView imageView) {
        this.imageView = imageView;
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down makes the touch listener report it as consumed, so the rest of
                // the gesture keeps arriving.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener == null) {
                    return false;
                }
                RectF rect = getDisplayRect();
                float x = e.getX();
                float y = e.getY();
                // Example: a picture drawn from x 100 to 300 and a tap at 150 give (150 − 100) /
                // 200 = 0.25.
                if (rect != null && rect.width() > 0 && rect.height() > 0) {
                    x = (x - rect.left) / rect.width();
                    y = (y - rect.top) / rect.height();
                } else {
                    // With no drawable or an empty rectangle, the fraction is taken over the whole
                    // view; a view with no width yet gives 0.
                    x = imageView.getWidth() > 0 ? x / imageView.getWidth() : 0;
                    y = imageView.getHeight() > 0 ? y / imageView.getHeight() : 0;
                }
                tapListener.onPhotoTap(imageView, x, y);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 returns to fitted; at 1 the picture zooms to 2× with the tap
                // point staying put.
                zoomTo(scale > 1f ? 1f : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale <= 1f) {
                    return false;
                }
                // distanceX and distanceY are the last position minus the new one, so they are
                // negated to move the picture with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: scale 3 with a factor of 1.5 gives 4.5, which is clamped to 4.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                zoomTo(target, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaleDetector.onTouchEvent(event);
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.tapListener = listener;
    }

    private void zoomTo(float target, float focusX, float focusY) {
        if (target <= 1f) {
            scale = 1f;
            matrix.reset();
            imageView.setImageMatrix(matrix);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return;
        }
        // The first zoom starts from the fitted placement, so the picture doesn't jump to its raw
        // size at the top-left.
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            matrix.set(baseMatrix());
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        // postScale is relative, so only the change is applied: going from 2 to 3 uses a factor of
        // 1.5 around the focus point.
        float factor = target / scale;
        scale = target;
        matrix.postScale(factor, factor, focusX, focusY);
        apply();
    }

    /**
     * The FIT_CENTER placement of the picture, from which zooming starts.
     */
    private Matrix baseMatrix() {
        Matrix base = new Matrix();
        Drawable d = imageView.getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return base;
        }
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
        // Example: a 400×200 picture in a 200×200 view is scaled by 0.5 and moved down 50 to
        // centre it.
        base.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        return base;
    }

    private void apply() {
        imageView.setImageMatrix(matrix);
        imageView.invalidate();
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Outside MATRIX mode the view draws with FIT_CENTER, so that placement is rebuilt here to
        // map the rectangle.
        Matrix m = imageView.getScaleType() == ImageView.ScaleType.MATRIX ? matrix : baseMatrix();
        m.mapRect(rect);
        return rect;
    }
}
