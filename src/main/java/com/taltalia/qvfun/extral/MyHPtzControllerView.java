/*
 * A pan-tilt control built around a CircleWheelView from publico_h_ptz_controller.
 * setCircleClickListener wraps the caller's wheel listener so each wheel event is forwarded first.
 * After that, ControlListener learns whether a command is being sent: true for any direction,
 * false on release. The wheel is bound only in onFinishInflate, so setCircleClickListener needs a
 * view inflated from XML. setOnItemClickListener must be called before any wheel event or click,
 * because itemClickListener is used without a null check.
 */
package com.taltalia.qvfun.extral;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.widget.CircleWheelView;

public class MyHPtzControllerView extends ConstraintLayout implements View.OnClickListener {

    private CircleWheelView wheelView;

    /**
     * Receives reset and send-state callbacks. It must be set before the wheel or a click fires,
     * since it is never null-checked.
     */
    private ControlListener itemClickListener;

    public interface ControlListener {
        void onReset();

        /**
         * isSend is true while a direction is active and false once the wheel is released.
         */
        void onStateChanged(boolean isSend);
    }

    public MyHPtzControllerView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public MyHPtzControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public MyHPtzControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        // Attached to this view, so the layout's children become this layout's own children.
        LayoutInflater.from(context).inflate(R.layout.publico_h_ptz_controller, this, true);
    }

    private void initListeners() {
    }

    private void bindViews() {
        wheelView = findViewById(R.id.circle_wheel);
    }

    private void initLayout() {

    }

    public void resetState() {

    }

    @Override
    public void onClick(View v) {
        // Every click reported here becomes a reset on the ControlListener.
        itemClickListener.onReset();
    }

    @Override
    protected void onFinishInflate() {
        // The wheel is bound before the other steps, which may rely on it.
        super.onFinishInflate();
        bindViews();
        initListeners();
        initLayout();
        resetState();
    }

    public void setCircleClickListener(final CircleWheelView.OnCircleClickListener listener) {
        // The caller's listener is wrapped, not installed directly. Each event runs the caller's
        // action first, then reports the send state.
        wheelView.setListener(new CircleWheelView.OnCircleClickListener() {
            @Override
            public void onUp() {
                listener.onUp();
                itemClickListener.onStateChanged(true);
            }

            @Override
            public void onDown() {
                listener.onDown();
                itemClickListener.onStateChanged(true);
            }

            @Override
            public void onLeft() {
                listener.onLeft();
                itemClickListener.onStateChanged(true);
            }

            @Override
            public void onRight() {
                listener.onRight();
                itemClickListener.onStateChanged(true);
            }

            @Override
            public void onRelease() {
                listener.onRelease();
                // Release is the only event that ends the send state.
                itemClickListener.onStateChanged(false);
            }
        });
    }

    public void setOnItemClickListener(ControlListener listener) {
        this.itemClickListener = listener;
    }
}
