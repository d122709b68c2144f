/*
 * Maps time to x through xOf, with centerTime fixed at the horizontal middle of the view.
 * Everything is redrawn from that one value: the background, the span bars, half-hour ticks, hour
 * labels, and then the centre line with a label to the second. Touch moves change centerTime
 * directly and report it through onTimeScrolling, and the end of the gesture reports
 * onTimeSelected. setRefreshPlayCalendar and moveToTime move the shaft at any time. The dragging
 * flag lets the finger win only over setPlayCalendar.
 */
package com.taltalia.qvfun.publico.widget.timeshaftbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.taltalia.qvplayer.publico.entity.QvDateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 回放时间轴：中线是当前时间，左右拖动选时间，松手后回调 onTimeSelected。
 * Recorded spans are drawn as bars; the scale shows the hours, one hour per fifth of the width.
 * While the user drags, the play time from the player does not move the shaft.
 */
public class TimerShaftBar extends View {

    public interface TimerShaftListener {
        void onTimeScrolling(Calendar calendar);

        void onTimeSelected(Calendar calendar);
    }

    /**
     * One hour in milliseconds, the unit that every pixel-to-time conversion scales by.
     */
    private static final long HOUR = 3600_000L;

    private final Paint backPaint = new Paint();
    private final Paint itemPaint = new Paint();
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<TimeShaftItem> items = new ArrayList<>();
    private TimerShaftListener listener;
    /**
     * Epoch milliseconds shown under the centre line. It starts at construction time, and every
     * drawn x position is measured from it.
     */
    private long centerTime = System.currentTimeMillis();
    /**
     * Rewritten on each call to pixelsPerHour(), so it always matches the current width rather
     * than a cached layout.
     */
    private float pixelsPerHour;
    private float lastX;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    private boolean dragging = false;

    public TimerShaftBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setColor(Color.WHITE);
        itemPaint.setColor(Color.parseColor("#7FB3F0"));
        scalePaint.setColor(Color.parseColor("#8A8F99"));
        scalePaint.setStrokeWidth(dp(1));
        textPaint.setColor(Color.parseColor("#5A5F69"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        centerPaint.setColor(Color.parseColor("#E5484D"));
        centerPaint.setStrokeWidth(dp(2));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTimerShaftLayoutListener(TimerShaftListener listener) {
        this.listener = listener;
    }

    public void setTimerShaftBackColor(int color) {
        backPaint.setColor(color);
        invalidate();
    }

    /**
     * The items are copied into the view's own list, so later adds or removes on the caller's list
     * do not change what is drawn. Passing null just empties the shaft.
     */
    public void setTimeShaftItems(List<TimeShaftItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        invalidate();
    }

    /**
     * The time the player is at; ignored while the user drags the shaft.
     */
    public void setPlayCalendar(Calendar calendar) {
        if (calendar == null || dragging) {
            return;
        }
        setCenterTime(calendar.getTimeInMillis());
    }

    /**
     * Puts the shaft on a time the user chose, even while dragging.
     */
    public void setRefreshPlayCalendar(Calendar calendar) {
        if (calendar == null) {
            return;
        }
        setCenterTime(calendar.getTimeInMillis());
    }

    public void moveToTime(QvDateTime time) {
        if (time == null) {
            return;
        }
        setCenterTime(time.parseTime());
    }

    public Calendar getCenterCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(centerTime);
        return calendar;
    }

    private void setCenterTime(long time) {
        centerTime = time;
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                lastX = event.getX();
                // Keeps parent views from taking over the horizontal drag once the finger is down
                // on the shaft.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - lastX;
                lastX = event.getX();
                // Dragging to the right goes back in time.
                setCenterTime(centerTime - (long) (dx / pixelsPerHour() * HOUR));
                if (listener != null) {
                    listener.onTimeScrolling(getCenterCalendar());
                }
                return true;
            }
            // A cancelled gesture is treated the same as a lift, so the time where the drag
            // stopped is still reported as selected.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (listener != null) {
                    listener.onTimeSelected(getCenterCalendar());
                }
                return true;
            default:
                return true;
        }
    }

    private float pixelsPerHour() {
        // Before layout the width is 0, so dp(72) is used instead, which keeps the divisions in
        // onTouchEvent and onDraw from dividing by zero.
        pixelsPerHour = getWidth() > 0 ? getWidth() / 5f : dp(72);
        return pixelsPerHour;
    }

    private float xOf(long time) {
        // Example: with a width of 1000 and a time 30 minutes after centerTime, x = 500 + 1800000
        // * 200 / 3600000 = 600.
        return getWidth() / 2f + (time - centerTime) * pixelsPerHour() / HOUR;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, backPaint);
        float barTop = height * 0.45f;
        float barBottom = height * 0.8f;
        for (TimeShaftItem item : items) {
            float left = xOf(item.getStartMillis());
            float right = xOf(item.getEndMillis());
            // Bars lying wholly off-screen are skipped. The others are clipped to the view and
            // drawn at least 1 px wide, so very short spans stay visible.
            if (right < 0 || left > width) continue;
            canvas.drawRect(Math.max(0, left), barTop, Math.min(width, Math.max(right, left + 1)), barBottom, itemPaint);
        }
        // Whole and half hours of the phone's zone around the centre.
        long span = (long) (width / pixelsPerHour() * HOUR / 2) + HOUR;
        Calendar calendar = Calendar.getInstance();
        // span is half the visible time plus one hour of margin. At 1000 px, 5 hours are visible,
        // so span = 2.5 h + 1 h = 3.5 h on each side of the centre.
        calendar.setTimeInMillis(centerTime - span);
        // Moves the first tick back to the :00 or :30 mark at or before the start, so every tick
        // lands on a half-hour boundary of the device's time zone.
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) < 30 ? 0 : 30);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        while (calendar.getTimeInMillis() <= centerTime + span) {
            float x = xOf(calendar.getTimeInMillis());
            boolean whole = calendar.get(Calendar.MINUTE) == 0;
            // Whole hours get a tick 30% of the height tall; half hours get one 18% tall and no
            // label.
            canvas.drawLine(x, 0, x, height * (whole ? 0.3f : 0.18f), scalePaint);
            if (whole) {
                String label = String.format(Locale.ENGLISH, "%02d:00", calendar.get(Calendar.HOUR_OF_DAY));
                canvas.drawText(label, x - textPaint.measureText(label) / 2, height * 0.42f, textPaint);
            }
            // Steps 30 minutes through Calendar, which keeps the ticks on local half-hour marks.
            calendar.add(Calendar.MINUTE, 30);
        }
        float cx = width / 2f;
        canvas.drawLine(cx, 0, cx, height, centerPaint);
        // Reuses the same Calendar to format the exact centre time, shown at the bottom just right
        // of the centre line.
        calendar.setTimeInMillis(centerTime);
        String now = String.format(Locale.ENGLISH, "%02d:%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        canvas.drawText(now, cx + dp(4), height - dp(4), textPaint);
    }
}
