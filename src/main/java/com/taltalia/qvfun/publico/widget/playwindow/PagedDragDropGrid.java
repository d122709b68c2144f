/*
 * Shows one page of an n×n grid of cells from a PlayWindowAdapter, where getRowCount is the number
 * of pages and getColumnCount is n. notifyDataSetChanged replaces the children with the current
 * page's cells. onMeasure and onLayout split the area into equal cells in child order. The touch
 * methods share the down position and the swiping flag. A clearly sideways move is taken from the
 * children, and on release a swipe moves one page through scrollToPage.
 */
package com.taltalia.qvfun.publico.widget.playwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 分页播放窗口网格：一页显示 n x n 个格子（n = 适配器的 getColumnCount()），左右滑动翻页。
 * Cells come from the adapter and fill the page evenly; only the current page's cells are
 * children of the grid.
 */
public class PagedDragDropGrid extends ViewGroup {

    /**
     * Hears which page is shown after a swipe or scrollToPage.
     */
    public interface OnPageChangeListener {
        void onPageChanged(int page);
    }

    private PlayWindowAdapter adapter;
    private OnPageChangeListener pageChangeListener;
    /**
     * Index of the page shown; notifyDataSetChanged pulls it back to the last page when the page
     * count shrinks.
     */
    private int currentPage = 0;
    private float downX;
    private float downY;
    /**
     * Once a move is intercepted as a swipe, release turns the page however short the drag was.
     */
    private boolean swiping = false;
    private final int touchSlop;

    public PagedDragDropGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PlayWindowAdapter adapter) {
        this.adapter = adapter;
        currentPage = 0;
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public int getPageCount() {
        return adapter == null ? 0 : Math.max(adapter.getRowCount(), 0);
    }

    /**
     * Shows another page; the adapter hears of the change.
     */
    public void scrollToPage(int page) {
        // Off-range pages and the current page are ignored, so swiping past either end does
        // nothing.
        if (adapter == null || page < 0 || page >= getPageCount() || page == currentPage) {
            return;
        }
        int old = currentPage;
        currentPage = page;
        // onScrolled comes before the cells are rebuilt and onPageChanged after, so in
        // onPageChanged the adapter finds the new page's cells attached.
        adapter.onScrolled(old, page);
        notifyDataSetChanged();
        adapter.onPageChanged(old, page);
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(page);
        }
    }

    /**
     * Rebuilds the current page from the adapter (after the page size or the cells changed).
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int pages = getPageCount();
        // Example: 3 pages with currentPage 5 gives page 2; with no pages, currentPage is left as
        // it is.
        if (pages > 0 && currentPage >= pages) {
            currentPage = pages - 1;
        }
        int columns = Math.max(1, adapter.getColumnCount());
        for (int r = 0; r < columns; r++) {
            for (int c = 0; c < columns; c++) {
                // Rows are numbered across pages: with n = 3, page 2 starts at row 6.
                View cell = adapter.viewAt(currentPage * columns + r, c);
                // Layout goes by child order, so a skipped null cell moves each following cell up
                // one slot.
                if (cell == null) continue;
                ViewParent parent = cell.getParent();
                // A view can have only one parent, so a cell still held elsewhere is detached
                // before it is added.
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(cell);
                }
                addView(cell);
            }
        }
        requestLayout();
        invalidate();
    }

    private int columns() {
        return adapter == null ? 1 : Math.max(1, adapter.getColumnCount());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no height limit the grid takes a 16:9 height, e.g. 320 wide gives 180 high.
            height = width * 9 / 16;
        }
        int columns = columns();
        // Integer division: 301 pixels across 2 columns gives 150-pixel cells and leaves 1 pixel
        // unused.
        int cellWidth = width / columns;
        int cellHeight = height / columns;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = columns();
        int cellWidth = (r - l) / columns;
        int cellHeight = (b - t) / columns;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i sits at row i / n and column i % n; with n = 3, child 4 is at row 1, column
            // 1.
            int row = i / columns;
            int column = i % columns;
            int left = column * cellWidth;
            int top = row * cellHeight;
            getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // The down is not intercepted, so children still get taps. Its position is kept
                // because an intercepted gesture never brings this down to onTouchEvent.
                swiping = false;
                return false;
            case MotionEvent.ACTION_MOVE: {
                // Example with a slop of 8: dx 20 and dy 5 intercept (20 > 16 and 20 > 10); dx 20
                // and dy 12 don't.
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // A clearly sideways move turns into a page swipe.
                if (getPageCount() > 1 && Math.abs(dx) > touchSlop * 2 && Math.abs(dx) > Math.abs(dy) * 2) {
                    swiping = true;
                    return true;
                }
                return false;
            }
            default:
                return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP: {
                float dx = event.getX() - downX;
                // Without an intercepted swipe, the drag must pass a quarter of the width, e.g.
                // 100 pixels on a 400-pixel grid.
                if (swiping || Math.abs(dx) > getWidth() / 4f) {
                    // A finger moving left (dx < 0) shows the next page, and one moving right the
                    // previous page.
                    if (dx < 0) {
                        scrollToPage(currentPage + 1);
                    } else if (dx > 0) {
                        scrollToPage(currentPage - 1);
                    }
                }
                swiping = false;
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                return true;
            default:
                return true;
        }
    }
}
