/*
 * A SeekBar that draws a row of titles under its track and treats a finished drag as a request
 * rather than a change. Touch start remembers the progress. Touch stop puts the thumb back and
 * hands the picked level to ResponseOnTouch, whose callback moves the thumb there. initData sets
 * the number of steps; until it is called, the bar keeps its default max and draws no titles.
 */
package com.taltalia.qvfun.publico.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import app.device.presenterimpl.MotionDetectionPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Seek bar for the motion detection sensitivity: one step per title given to initData, the titles
 * written under their steps. A step the user picks is reported through ResponseOnTouch; the thumb
 * goes back to where it was and moves to the new step only when the callback confirms it.
 */
public class MotionDetectionSensitivitySeekbar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    public interface ResponseOnTouch {
        /**
         * @param position the picked step counted from 1, i.e. the sensitivity level
         * @param callback to call once the level is set, so the thumb moves there
         */
        void onTouchResponse(int position, MotionDetectionPresenter.SensitivityCallback callback);
    }

    private final List<String> titles = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ResponseOnTouch responseOnTouch;
    /**
     * The progress when the current drag began; the thumb is put back to it when the drag ends on
     * another step.
     */
    private int progressBeforeTouch;

    public MotionDetectionSensitivitySeekbar(Context context, AttributeSet attrs) {
        // Passing seekBarStyle keeps the platform SeekBar look when the view is inflated from XML.
        super(context, attrs, android.R.attr.seekBarStyle);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
        setOnSeekBarChangeListener(this);
    }

    public void initData(List<String> titles) {
        this.titles.clear();
        if (titles != null) {
            this.titles.addAll(titles);
        }
        // Max is the title count minus one, so 5 titles give steps 0 to 4. With 0 or 1 title, max
        // stays 1 so the bar still has two positions.
        setMax(Math.max(this.titles.size() - 1, 1));
        // Layout and drawing are redone so the new titles appear at their new step positions.
        requestLayout();
        invalidate();
    }

    public void setResponseOnTouch(ResponseOnTouch responseOnTouch) {
        this.responseOnTouch = responseOnTouch;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // room under the bar for one line of titles
        int textHeight = (int) Math.ceil(textPaint.descent() - textPaint.ascent());
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + textHeight);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (titles.isEmpty()) return;
        int left = getPaddingLeft();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The baseline sits one descent above the bottom edge, so descenders end exactly at the
        // bottom, inside the room onMeasure added.
        float y = getHeight() - textPaint.descent();
        int steps = Math.max(titles.size() - 1, 1);
        for (int i = 0; i < titles.size(); i++) {
            String title = titles.get(i);
            // A null or empty title leaves its step unlabeled, but the other titles keep their
            // spacing.
            if (title == null || title.isEmpty()) continue;
            // Titles are spread evenly over the padded width: with 5 titles and width 400, steps
            // is 4, so title i sits at left + 100·i. Dividing by a float avoids integer
            // truncation.
            float x = left + width * i / (float) steps;
            canvas.drawText(title, x, y, textPaint);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        progressBeforeTouch = getProgress();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        final int picked = getProgress();
        // If the drag ends on its starting step, nothing is asked. With no listener set, the
        // picked step simply stays.
        if (picked == progressBeforeTouch || responseOnTouch == null) return;
        // The thumb goes back first and shows the old level until the callback confirms. If the
        // callback is never called, the bar stays at the old level.
        setProgress(progressBeforeTouch);
        // Levels count from 1, so progress 2 is reported as 3. The lambda captures picked, so a
        // late confirmation still moves the thumb to the step that was asked for.
        responseOnTouch.onTouchResponse(picked + 1, () -> setProgress(picked));
    }
}
