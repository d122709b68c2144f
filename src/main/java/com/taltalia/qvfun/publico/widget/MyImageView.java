/*
 * Hands its own measured width and height to a listener after every measure pass.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 测量完成后回调自身宽高的ImageView（列表里用它得知封面图的显示尺寸）。
 */
public class MyImageView extends AppCompatImageView {

    public interface OnMeasureListener {
        void onMeasured(int width, int height);
    }

    /**
     * Holds at most one listener: setting a new one replaces the old one, and null stops the
     * callbacks.
     */
    private OnMeasureListener onMeasureListener;

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMeasureListener(OnMeasureListener listener) {
        this.onMeasureListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is read after super.onMeasure has fixed it for this pass. This runs on
        // every pass, so the same size may be reported more than once.
        if (onMeasureListener != null) {
            onMeasureListener.onMeasured(getMeasuredWidth(), getMeasuredHeight());
        }
    }
}
