/*
 * A dialog without a title, built in code, that stacks a message, a horizontal progress bar and a
 * percent label in a panel from ConfirmDialog; onCreate installs that panel. progress is always
 * kept within 0..maxProgress. setMaxProgress and updateProgress both push the value to the bar and
 * refresh the percent text, so the bar and the label always agree.
 */
package com.taltalia.qvfun.publico.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 带进度条的对话框：提示文字、水平进度条和百分比。
 * updateProgress takes a value on the scale set by setMaxProgress (100 by default) and clamps it.
 */
public class ProgressDialog2 extends Dialog {

    private final LinearLayout panel;
    private final TextView textView;
    private final ProgressBar progressBar;
    private final TextView percentView;
    private int maxProgress = 100;
    private int progress;

    public ProgressDialog2(Context context) {
        super(context);
        // requestWindowFeature has to be called before any content is set, so it runs here, ahead
        // of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // Padding of 20dp; half of it becomes the gap above the bar.
        int pad = (int) (20 * density);

        panel = ConfirmDialog.newPanel(context);
        panel.setPadding(pad, pad, pad, pad);

        textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        panel.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Passing the horizontal style attribute gives a determinate bar instead of the default
        // spinner.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(maxProgress);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.topMargin = pad / 2;
        panel.addView(progressBar, barParams);

        percentView = new TextView(context);
        percentView.setTextColor(Color.parseColor("#1E88E5"));
        percentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        percentView.setGravity(Gravity.END);
        panel.addView(percentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Shows "0%" before the first update.
        showPercent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are built in the constructor, so the setters work even before show(); onCreate
        // only attaches the panel when the dialog is first shown.
        ConfirmDialog.showPanel(this, panel);
    }

    /** false: neither back nor a touch outside closes the dialog */
    public void setCancelEnabled(boolean enabled) {
        setCancelable(enabled);
        setCanceledOnTouchOutside(enabled);
    }

    public void setMaxProgress(int max) {
        // The maximum is at least 1, so showPercent never divides by zero.
        maxProgress = Math.max(1, max);
        progressBar.setMax(maxProgress);
        // Clamps the current progress again under the new maximum: lowering it from 100 to 50
        // while progress is 80 leaves progress at 50.
        updateProgress(progress);
    }

    public void setProgressText(CharSequence text) {
        textView.setText(text);
    }

    public void updateProgress(int value) {
        // Clamping example: with a maximum of 200, a value of 250 becomes 200 and -5 becomes 0.
        progress = Math.max(0, Math.min(maxProgress, value));
        progressBar.setProgress(progress);
        showPercent();
    }

    public int getProgress() {
        return progress;
    }

    private void showPercent() {
        // Integer division rounds down: progress 1 of a maximum of 3 shows 33%, and 2 of 3 shows
        // 66%.
        percentView.setText((progress * 100 / maxProgress) + "%");
    }
}
