/*
 * Gives a ListView group headers from a StickyListHeadersAdapter. setAdapter wraps the adapter in
 * HeaderWrapperAdapter, which returns each row inside a WrapperView, with the group header above
 * the row when startsGroup says a group begins there. After the children are drawn, dispatchDraw
 * finds the first visible row's group, fetches or reuses its header and passes it to
 * drawPinnedHeader, which the grid view also uses. The cached header, its id and its group start
 * are shared with setAdapter and the data observer, which both reset them.
 */
package com.taltalia.qvfun.publico.widget.stickyListHeaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组头吸顶的列表。
 * With a StickyListHeadersAdapter each row that starts a group carries the group's header above
 * it, so list positions stay the adapter's positions; the header of the group at the top is drawn
 * pinned over the list and pushed up by the next group's header.
 */
public class StickyListHeadersListView extends ListView {

    /**
     * Null when a plain ListAdapter is set, which turns off the pinned header.
     */
    private StickyListHeadersAdapter stickyAdapter;
    private View stickyHeader;
    private long stickyHeaderId = Long.MIN_VALUE;
    /**
     * The group start the cached header was made for; -1 forces a new getHeaderView on the next
     * draw.
     */
    private int stickyHeaderPosition = -1;

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        setAdapter((ListAdapter) adapter);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The cached header belongs to the old adapter, so it is dropped before the new one is
        // set.
        stickyHeader = null;
        stickyHeaderId = Long.MIN_VALUE;
        stickyHeaderPosition = -1;
        if (adapter instanceof StickyListHeadersAdapter) {
            stickyAdapter = (StickyListHeadersAdapter) adapter;
            super.setAdapter(new HeaderWrapperAdapter(stickyAdapter));
        } else {
            stickyAdapter = null;
            super.setAdapter(adapter);
        }
    }

    boolean startsGroup(int position) {
        // Example with header ids 5, 5, 7: positions 0 and 2 start groups. It needs stickyAdapter
        // to be set.
        return position == 0 || stickyAdapter.getHeaderId(position) != stickyAdapter.getHeaderId(position - 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the pinned header lies over them.
        super.dispatchDraw(canvas);
        if (stickyAdapter == null || getChildCount() == 0 || stickyAdapter.getCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        if (first < 0 || first >= stickyAdapter.getCount()) {
            return;
        }
        // rows above the first adapter row (list header views) show no group header
        View firstChild = getChildAt(0);
        long headerId = stickyAdapter.getHeaderId(first);
        int groupStart = first;
        // Walks back to the group's first row: with ids 5, 5, 5, 7 and row 2 at the top,
        // groupStart is 0.
        while (groupStart > 0 && stickyAdapter.getHeaderId(groupStart - 1) == headerId) {
            groupStart--;
        }
        // The header view is fetched only when the group changes, and the old view is offered back
        // as convertView.
        if (stickyHeader == null || headerId != stickyHeaderId || groupStart != stickyHeaderPosition) {
            stickyHeader = stickyAdapter.getHeaderView(groupStart, stickyHeader, this);
            stickyHeaderId = headerId;
            stickyHeaderPosition = groupStart;
        }
        int top = getPaddingTop();
        // While a group's first row is still below the top edge, the pinned copy sits on that
        // row's own header instead of above it.
        if (firstChild.getTop() > top && first == groupStart) {
            top = firstChild.getTop();
        }
        drawPinnedHeader(this, canvas, stickyHeader, top, stickyAdapter.getCount(), this::startsGroup);
    }

    /** Whether a group starts at a position (see drawPinnedHeader). */
    public interface GroupStart {
        boolean at(int position);
    }

    /**
     * Measures the pinned header across the list and draws it from top, pushed up by the next
     * group's first row (of the count positions) as that row reaches it.
     */
    public static void drawPinnedHeader(AbsListView list, Canvas canvas, View header, int top, int count,
                                        GroupStart groupStart) {
        int width = list.getWidth() - list.getPaddingLeft() - list.getPaddingRight();
        ViewGroup.LayoutParams params = header.getLayoutParams();
        // A fixed height in the layout params is kept; otherwise the header takes its natural
        // height.
        int heightSpec = params != null && params.height > 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        int headerHeight = header.getMeasuredHeight();
        header.layout(0, 0, width, headerHeight);
        int first = list.getFirstVisiblePosition();
        // Child i shows position first + i; only the nearest following group start can push the
        // header, hence the break.
        for (int i = 1; i < list.getChildCount(); i++) {
            int position = first + i;
            if (position >= count) {
                break;
            }
            if (groupStart.at(position)) {
                int nextTop = list.getChildAt(i).getTop();
                // Example: top 0, a 40-pixel header and the next group at 25 give a header drawn
                // from −15, so it slides up ahead of the next one.
                if (nextTop < top + headerHeight) {
                    top = nextTop - headerHeight;
                }
                break;
            }
        }
        int save = canvas.save();
        // Clipped to the padded area, so a header pushed up doesn't draw over the top padding.
        canvas.clipRect(list.getPaddingLeft(), list.getPaddingTop(), list.getWidth() - list.getPaddingRight(),
                list.getHeight() - list.getPaddingBottom());
        canvas.translate(list.getPaddingLeft(), top);
        header.draw(canvas);
        canvas.restoreToCount(save);
    }

    /** One row: the group header (for the first row of a group) above the adapter's row. */
    static class WrapperView extends LinearLayout {
        /**
         * While both are present, the header is child 0 and the row is child 1.
         */
        View header;
        View item;

        WrapperView(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        void update(View item, View header) {
            if (this.item != item) {
                if (this.item != null) {
                    removeView(this.item);
                }
                this.item = item;
                // A view can have only one parent, so one still held elsewhere is detached before
                // it is added.
                ViewGroup parent = (ViewGroup) item.getParent();
                if (parent != null) {
                    parent.removeView(item);
                }
                addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight(item)));
            }
            // Hidden rather than removed, so a later group start can show the same view again
            // without adding it again.
            if (header == null) {
                if (this.header != null) {
                    this.header.setVisibility(GONE);
                }
                return;
            }
            if (this.header != header) {
                if (this.header != null) {
                    removeView(this.header);
                }
                this.header = header;
                ViewGroup parent = (ViewGroup) header.getParent();
                if (parent != null) {
                    parent.removeView(header);
                }
                addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight(header)));
            }
            header.setVisibility(VISIBLE);
        }

        private static int itemHeight(View view) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Only a positive fixed height is kept; MATCH_PARENT and WRAP_CONTENT both become
            // WRAP_CONTENT.
            return params != null && params.height > 0 ? params.height : LayoutParams.WRAP_CONTENT;
        }
    }

    /** Gives the list the adapter's rows, each wrapped with its group header where one starts. */
    private class HeaderWrapperAdapter extends BaseAdapter {

        private final StickyListHeadersAdapter delegate;

        HeaderWrapperAdapter(StickyListHeadersAdapter delegate) {
            this.delegate = delegate;
            delegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Forces the pinned header to be fetched again on the next draw.
                    stickyHeaderPosition = -1;
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    stickyHeaderPosition = -1;
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            // Positions pass through unchanged: each adapter row is one list row, with its header
            // carried inside it.
            return delegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return delegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return delegate.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return delegate.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return delegate.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return delegate.getItemViewType(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return delegate.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return delegate.isEnabled(position);
        }

        @Override
        public boolean isEmpty() {
            return delegate.isEmpty();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The delegate's view types are reported unchanged, so any WrapperView may come back;
            // its old row and header are offered back as convertViews.
            WrapperView wrapper = convertView instanceof WrapperView ? (WrapperView) convertView : new WrapperView(getContext());
            View item = delegate.getView(position, wrapper.item, StickyListHeadersListView.this);
            View header = null;
            if (startsGroup(position)) {
                header = delegate.getHeaderView(position, wrapper.header, wrapper);
            }
            wrapper.update(item, header);
            return wrapper;
        }
    }
}
