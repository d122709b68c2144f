/*
 * A pan-tilt control from publico_ptz_controller with a wheel and a background frame that serves
 * as a loading overlay. The wheel is shown whenever the VSU function is on or there is no preset;
 * otherwise it follows ptzMode. refresh recomputes that state. setPtzMode and setShowVsuFunction
 * call refresh, while setHavePreset does not.
 */
package com.taltalia.qvfun.extral;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.Logger;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.widget.CircleWheelView;

public class MyPtzControllerView extends ConstraintLayout implements View.OnClickListener {

    private CircleWheelView ptzWheel;
    private FrameLayout backgroundLayout;
    /**
     * With these defaults the wheel starts out visible.
     */
    private boolean hasPreset = false;
    private boolean showVsuFunction = false;
    private boolean ptzMode = true;

    public MyPtzControllerView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public MyPtzControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public MyPtzControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.publico_ptz_controller, this, true);
        // Bound here too, since onFinishInflate runs only when the view comes from XML.
        bindViews();
        setupBackgroundClick();
    }

    private void initLayout() {

    }

    @SuppressLint("ClickableViewAccessibility")
    private void applyVsuMode() {
        if (!showVsuFunction) {
        }
    }

    private void setupBackgroundClick() {
        // Even an empty listener makes the frame clickable, so taps on the visible overlay are
        // consumed instead of reaching views beneath it.
        backgroundLayout.setOnClickListener(v -> {

        });
    }

    private void updateWheelVisibility() {
        // For example, with a preset, VSU off and ptzMode false, the wheel is hidden.
        if (showVsuFunction || !hasPreset) {
            ptzWheel.setVisibility(VISIBLE);
        } else {
            ptzWheel.setVisibility(ptzMode ? VISIBLE : GONE);
        }
    }

    private void bindViews() {
        backgroundLayout = findViewById(R.id.fl_background);
        ptzWheel = findViewById(R.id.circle_wheel);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        // Runs only on XML inflation; inflateLayout has bound the views either way.
        setupBackgroundClick();
        initLayout();
        // Applies the default flags to the wheel right after inflation.
        refresh();
    }

    public void setCircleClickListener(final CircleWheelView.OnCircleClickListener listener) {
        // Installed directly on the wheel, replacing any earlier listener.
        ptzWheel.setListener(listener);
    }

    public void setHavePreset(boolean havePreset) {
        // No refresh happens here, so the change shows on the next setPtzMode, setShowVsuFunction
        // or refresh.
        this.hasPreset = havePreset;
    }

    public void setLoading(boolean isLoading) {
        Logger.log("setLoading is show: " + isLoading);
        backgroundLayout.setVisibility(isLoading ? VISIBLE : GONE);
        // Brought to the front so the overlay draws above the wheel.
        if (isLoading) backgroundLayout.bringToFront();
    }

    public void setPtzMode(boolean isPtz) {
        ptzMode = isPtz;
        refresh();
    }

    public void setShowVsuFunction(boolean show) {
        showVsuFunction = show;
        refresh();
    }

    public void refresh() {
        applyVsuMode();
        updateWheelVisibility();
    }
}
