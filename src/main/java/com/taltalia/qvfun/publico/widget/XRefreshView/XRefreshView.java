/*
 * A vertical LinearLayout that wraps its first child, adds a header above it and a footer below
 * it, and turns vertical drags into pull-to-refresh and pull-to-load-more. onInterceptTouchEvent
 * takes over a gesture once pullFor sees a drag past touch slop, at the top going down or at the
 * bottom going up. onTouchEvent then grows the header or footer by half the drag. On release past
 * the threshold it calls startRefresh or startLoadMore, which set the refreshing or loadingMore
 * flag and notify the listener. These flags block new pulls until stopRefresh, stopLoadMore or
 * finishLoading clears them.
 */
package com.taltalia.qvfun.publico.widget.XRefreshView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.widget.XRefreshView.callback.CanScrollBottomCallback;
import com.taltalia.qvfun.publico.widget.XRefreshView.callback.CanScrollTopCallback;
import com.taltalia.qvfun.publico.widget.XRefreshView.utils.RefreshLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉加载更多的容器：在 XML 里包住一个内容视图（列表）。
 * Pulling down while the content is at its top shows a header; releasing it past the threshold
 * starts a refresh (XRefreshViewListener.onRefresh) until stopRefresh(). Pulling up at the bottom,
 * when load more is enabled, starts onLoadMore until stopLoadMore().
 */
public class XRefreshView extends LinearLayout {

    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * A pull must bring the header to this height, in dp, to start a refresh; the header also
     * stays at this height while refreshing.
     */
    private static final int THRESHOLD_DP = 60;
    /**
     * Footer height in dp. Pulling the footer this far starts load more, and the footer stays this
     * tall while loading.
     */
    private static final int FOOTER_DP = 48;
    /** 拉动距离按一半计入，手感更“重” */
    private static final float DRAG_RATE = 0.5f;

    /**
     * The direction the current gesture has settled on; PULL_NONE means no direction is settled
     * yet.
     */
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    /** 正在刷新 */
    public boolean refreshing;
    private boolean loadingMore;
    private boolean pullLoadEnable = true;
    /**
     * Milliseconds since the epoch; 0 or less means there has been no refresh yet.
     */
    private long lastRefreshTime;

    private XRefreshViewListener listener;
    /**
     * When these are set, they replace the canScrollVertically checks on the content in isTop and
     * isBottom.
     */
    private CanScrollTopCallback topCallback;
    private CanScrollBottomCallback bottomCallback;

    private LinearLayout headerView;
    private TextView headerHintView;
    private TextView headerTimeView;
    private TextView footerView;
    private View contentView;

    private final int touchSlop;
    private final int threshold;
    private final int footerHeight;
    /**
     * The Y of the last down event. Both touch methods record it, because the down event can reach
     * either one first.
     */
    private float downY;
    /**
     * Stays locked for the rest of a gesture once set. It is reset on down and when the gesture
     * ends.
     */
    private int pulling = PULL_NONE;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The smallest movement that counts as a drag rather than a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        // Converted to pixels once: at density 3, threshold is 180px and footerHeight is 144px.
        threshold = (int) (THRESHOLD_DP * density);
        footerHeight = (int) (FOOTER_DP * density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // ensureParts is called both here and on attach, in case the child is only added after
        // inflation.
        ensureParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureParts();
    }

    /** Puts the header above and the footer below the content child, once. */
    private void ensureParts() {
        // The header being non-null marks the parts as built. With no child there is nothing to
        // wrap, so the method returns and a later call tries again.
        if (headerView != null || getChildCount() == 0) {
            return;
        }
        Context context = getContext();
        contentView = getChildAt(0);
        // Height 0 with weight 1 makes the content take whatever space is left. A growing header
        // or footer therefore shrinks the content instead of pushing it out of bounds.
        contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        headerView = new LinearLayout(context);
        headerView.setOrientation(VERTICAL);
        headerView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        headerHintView = newText(context, 14, Color.parseColor("#666666"));
        headerTimeView = newText(context, 12, Color.parseColor("#999999"));
        headerView.addView(headerHintView);
        headerView.addView(headerTimeView);
        // With bottom gravity and this padding, the hint text sits just above the content and
        // appears from there as the header grows.
        int pad = threshold / 8;
        headerView.setPadding(0, 0, 0, pad);
        // The header goes in at index 0, above the content, with a height of 0, so it is hidden
        // until a pull.
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        footerView = newText(context, 14, Color.parseColor("#666666"));
        footerView.setGravity(Gravity.CENTER);
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
        // Fills in the time text now that the view exists; a restoreLastRefreshTime call made
        // earlier found headerTimeView null.
        showLastTime();
    }

    private static TextView newText(Context context, int sp, int color) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setTextColor(color);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setOnTopRefreshTime(CanScrollTopCallback callback) {
        this.topCallback = callback;
    }

    public void setOnBottomLoadMoreTime(CanScrollBottomCallback callback) {
        this.bottomCallback = callback;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
        // Hides the footer unless a load is running; that footer is hidden later by stopLoadMore
        // or finishLoading.
        if (!enable && !loadingMore && footerView != null) {
            footerView.setVisibility(GONE);
        }
    }

    /** 恢复上次刷新的时间（毫秒，0 为从未刷新） */
    public void restoreLastRefreshTime(long time) {
        lastRefreshTime = time;
        showLastTime();
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    private void showLastTime() {
        if (headerTimeView == null) {
            return;
        }
        if (lastRefreshTime <= 0) {
            headerTimeView.setText(R.string.xrefreshview_header_never);
        } else {
            // A new formatter is created on each call, using the device's default locale.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(lastRefreshTime));
            headerTimeView.setText(getContext().getString(R.string.xrefreshview_header_last_time, time));
        }
    }

    private boolean isTop() {
        if (topCallback != null) {
            return topCallback.isTop();
        }
        // Without a callback, the content counts as at the top when it cannot scroll up any
        // further; this is also true when there is no content.
        return contentView == null || !contentView.canScrollVertically(-1);
    }

    private boolean isBottom() {
        if (bottomCallback != null) {
            return bottomCallback.isBottom();
        }
        return contentView == null || !contentView.canScrollVertically(1);
    }

    /** 开始刷新（也可由代码直接调用） */
    public void startRefresh() {
        // Makes sure the parts exist, so a refresh started from code works before attach. The
        // headerView null check covers a layout that has no child.
        ensureParts();
        if (refreshing || headerView == null) {
            return;
        }
        // The flag is set before setHeaderHeight, which skips the hint while refreshing, so the
        // loading text set next is not overwritten.
        refreshing = true;
        setHeaderHeight(threshold);
        headerHintView.setText(R.string.xrefreshview_header_hint_loading);
        RefreshLogger.log("refresh start");
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /** 刷新结束：记下刷新时间并收起刷新头 */
    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            // The time is recorded only when a refresh was actually running; called while idle,
            // this still collapses the header.
            lastRefreshTime = System.currentTimeMillis();
            showLastTime();
            RefreshLogger.log("refresh stop");
        }
        // Runs after refreshing is cleared, so the hint goes back to the normal text.
        setHeaderHeight(0);
    }

    private void startLoadMore() {
        if (loadingMore || footerView == null) {
            return;
        }
        // Set before setFooterHeight so that it leaves the hint alone; the loading text is then
        // written.
        loadingMore = true;
        setFooterHeight(footerHeight);
        footerView.setText(R.string.xrefreshview_footer_hint_loading);
        RefreshLogger.log("load more start");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    /** 加载更多结束：收起底部提示 */
    public void stopLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            RefreshLogger.log("load more stop");
        }
        if (footerView != null) {
            // Only hides the footer. Its height is set again by the next setFooterHeight.
            footerView.setVisibility(GONE);
        }
    }

    /** 结束一切进行中的刷新/加载，头部和底部都收起 */
    public void finishLoading() {
        // Clears every state at once without recording lastRefreshTime or logging, unlike
        // stopRefresh.
        refreshing = false;
        loadingMore = false;
        pulling = PULL_NONE;
        setHeaderHeight(0);
        if (footerView != null) {
            footerView.setVisibility(GONE);
        }
    }

    private void setHeaderHeight(int height) {
        if (headerView == null) {
            return;
        }
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        // Negative heights are clamped to 0.
        params.height = Math.max(0, height);
        headerView.setLayoutParams(params);
        // While refreshing, the loading hint stays. Otherwise the hint switches to ready once the
        // height reaches the threshold.
        if (!refreshing) {
            headerHintView.setText(height >= threshold ? R.string.xrefreshview_header_hint_ready
                    : R.string.xrefreshview_header_hint_normal);
        }
    }

    private void setFooterHeight(int height) {
        if (footerView == null) {
            return;
        }
        // A height of 0 hides the footer entirely.
        footerView.setVisibility(height > 0 ? VISIBLE : GONE);
        LayoutParams params = (LayoutParams) footerView.getLayoutParams();
        params.height = Math.max(0, height);
        footerView.setLayoutParams(params);
        if (!loadingMore) {
            footerView.setText(height >= footerHeight ? R.string.xrefreshview_footer_hint_ready
                    : R.string.xrefreshview_footer_hint_normal);
        }
    }

    /** Decides from a move whether a pull starts; returns the direction or PULL_NONE. */
    private int pullFor(float dy) {
        // No new pull can start while a refresh or load is running, or before the parts exist.
        if (refreshing || loadingMore || headerView == null) {
            return PULL_NONE;
        }
        // Down is checked first; a positive dy means the finger moved down. Example: with a 24px
        // slop, dy = 30 at the top gives PULL_DOWN, and dy = -30 at the bottom with load more
        // enabled gives PULL_UP.
        if (dy > touchSlop && isTop()) {
            return PULL_DOWN;
        }
        if (dy < -touchSlop && pullLoadEnable && isBottom()) {
            return PULL_UP;
        }
        return PULL_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down event is recorded here because, once the gesture is intercepted, the
                // child has received the down and onTouchEvent will not see it.
                downY = ev.getY();
                pulling = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pulling == PULL_NONE) {
                    pulling = pullFor(ev.getY() - downY);
                }
                // Returning true takes the gesture away from the child, which is sent a cancel;
                // later events come to onTouchEvent.
                return pulling != PULL_NONE;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = PULL_NONE;
                // Claims the gesture, so that the rest of a touch that no child consumed also
                // arrives here.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (pulling == PULL_NONE) {
                    // The direction may still be decided here when interception never ran, for
                    // example on a touch that no child took.
                    pulling = pullFor(dy);
                }
                if (pulling == PULL_DOWN) {
                    // The header follows half the drag: a 300px drag gives a 150px header.
                    // Dragging back past the start point clamps the height at 0.
                    setHeaderHeight((int) (Math.max(0, dy) * DRAG_RATE));
                } else if (pulling == PULL_UP) {
                    setFooterHeight((int) (Math.max(0, -dy) * DRAG_RATE));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float dy = ev.getY() - downY;
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (pulling == PULL_DOWN) {
                    // A refresh needs a real lift, not a cancel, with half the drag reaching the
                    // threshold; at density 3 that means a drag of 360px.
                    if (release && dy * DRAG_RATE >= threshold) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                } else if (pulling == PULL_UP) {
                    // Likewise for load more: half the upward drag must reach footerHeight, which
                    // is 288px of drag at density 3.
                    if (release && -dy * DRAG_RATE >= footerHeight) {
                        startLoadMore();
                    } else {
                        setFooterHeight(0);
                    }
                }
                // Cleared so that the next gesture decides its direction afresh.
                pulling = PULL_NONE;
                return true;
            }
            default:
                // Any other action, such as an extra finger going down, gets LinearLayout's
                // default handling.
                return super.onTouchEvent(ev);
        }
    }
}
