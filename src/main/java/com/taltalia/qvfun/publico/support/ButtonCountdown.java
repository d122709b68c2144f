/*
 * Counts down on a button from start(). start shows the full count at once and posts tick on the
 * main thread every second. Each tick lowers remaining and either shows it or, at zero, restores
 * the saved text and calls the listener. running decides whether start saves the text and whether
 * cancel restores it.
 */
package com.taltalia.qvfun.publico.support;

import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

/**
 * 按钮倒计时：每秒在按钮上显示剩余秒数，结束后恢复原文字并回调
 */
public class ButtonCountdown {

    public interface OnCompleteListener {
        void onComplete();
    }

    private final Button button;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int count = 60;
    private int remaining;
    /**
     * Saved only when a countdown starts from idle, so it is always the text from before counting
     * began.
     */
    private CharSequence originalText;
    private OnCompleteListener listener;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining--;
            // With count 3, the button shows 3s, 2s and 1s, then gets its text back on the third
            // tick. A count of 0 or less also ends on the first tick, one second after start.
            if (remaining <= 0) {
                running = false;
                button.setText(originalText);
                if (listener != null) listener.onComplete();
            } else {
                showRemaining();
                handler.postDelayed(this, 1000);
            }
        }
    };

    public ButtonCountdown(Button button) {
        this.button = button;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Length of the countdown in seconds, used by the next start().
     */
    public void setCount(int seconds) {
        this.count = seconds;
    }

    /**
     * Starts (or restarts) counting from the set length.
     */
    public void start() {
        if (running) {
            // On a restart, the pending tick is dropped and the saved text is kept, so the "Ns"
            // label never becomes the text to restore.
            handler.removeCallbacks(tick);
        } else {
            originalText = button.getText();
        }
        running = true;
        remaining = count;
        showRemaining();
        handler.postDelayed(tick, 1000);
    }

    /**
     * Stops without calling the listener; the button gets its text back.
     */
    public void cancel() {
        // The tick is removed either way. The text is restored only while a countdown runs, so a
        // second cancel changes nothing.
        handler.removeCallbacks(tick);
        if (running) {
            running = false;
            button.setText(originalText);
        }
    }

    private void showRemaining() {
        button.setText(remaining + "s");
    }
}
