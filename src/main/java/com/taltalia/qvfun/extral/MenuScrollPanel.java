/*
 * A horizontal scroll view that reports its horizontal scroll offset to one listener after every
 * scroll change. It also reports after any layout pass that changed its bounds, so the listener
 * can refresh indicators without waiting for a scroll.
 */
package com.taltalia.qvfun.extral;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MenuScrollPanel extends HorizontalScrollView {

    public interface OnScrollListener {

        /**
         * x is the horizontal scroll offset in pixels, the same value as getScrollX.
         */
        void updateArrows(int x);

    }

    private OnScrollListener scrollListener;

    public MenuScrollPanel(Context context) {
        super(context);
    }

    public MenuScrollPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuScrollPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only on a real layout change; the listener gets the scroll offset, as from
        // onScrollChanged.
        if (changed && scrollListener != null) {
            scrollListener.updateArrows(getScrollX());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scroll changes are only handled by the base class.
        if (scrollListener != null) {
            scrollListener.updateArrows(l);
        }
    }

    public void setScrollListener(OnScrollListener scrollListener) {
        // Replaces any previous listener; null stops all reports.
        this.scrollListener = scrollListener;
    }

}
