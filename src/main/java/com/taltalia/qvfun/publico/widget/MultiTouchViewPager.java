/*
 * Wraps ViewPager's touch handling so that an IllegalArgumentException thrown inside it during
 * multi-finger gestures is swallowed and the event is reported as not handled.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 支持多点触控的ViewPager：页面里的图片缩放时，多指事件可能让ViewPager取到无效的手指序号而抛出
 * IllegalArgumentException，这里把这类事件当作未处理。
 */
public class MultiTouchViewPager extends ViewPager {

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means the pager does not take over the gesture, so events keep going
            // to the child as if nothing had been intercepted.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The failed event is reported as not consumed instead of letting the exception
            // propagate.
            return false;
        }
    }
}
