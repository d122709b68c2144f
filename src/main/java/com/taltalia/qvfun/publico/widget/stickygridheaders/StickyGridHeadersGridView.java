/*
 * Arranges a StickyGridHeadersSimpleAdapter's items in a grid grouped by header.
 * GridWrapperAdapter builds a list of slots where each group takes a header cell and fillers for
 * the rest of its row, then its items, then empty cells that finish the last row. The slot layout
 * depends on the column count, so setNumColumns and onMeasure rebuild it when the count in use
 * differs from the one it was built with. Grid positions map back to adapter positions for clicks,
 * and dispatchDraw pins the top group's header using the list view's drawPinnedHeader.
 */
package com.taltalia.qvfun.publico.widget.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.taltalia.qvfun.publico.widget.stickyListHeaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组头吸顶的网格。
 * With a StickyGridHeadersSimpleAdapter every group starts on a row of its own holding the
 * group's header across the whole width, and its last row is filled out with empty cells. The
 * header of the group at the top is drawn pinned over the grid. Item click listeners receive
 * the adapter's own positions, and headers and empty cells are not clickable.
 */
public class StickyGridHeadersGridView extends GridView {

    /**
     * Kinds of grid position: an adapter item, a group header, the empty rest of a header row, or
     * an empty cell finishing a group's last row.
     */
    private static final int SLOT_ITEM = 0;
    private static final int SLOT_HEADER = 1;
    private static final int SLOT_HEADER_FILLER = 2;
    private static final int SLOT_ITEM_FILLER = 3;

    /**
     * The value given to setNumColumns; AUTO_FIT leaves the count to the grid.
     */
    private int requestedColumns = AUTO_FIT;
    private GridWrapperAdapter wrapper;
    private View stickyHeader;
    /**
     * The group start the cached header was made for; -1 forces a new getHeaderView.
     */
    private int stickyHeaderPosition = -1;

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNumColumns(int numColumns) {
        requestedColumns = numColumns;
        super.setNumColumns(numColumns);
        if (wrapper != null) {
            // Row padding depends on the column count, so the slots are laid out again.
            wrapper.rebuild();
        }
    }

    /** Columns in use: the requested count, else the one the grid worked out, else 1. */
    int columns() {
        // Example: setNumColumns(3) gives 3; AUTO_FIT gives the count the grid worked out, or 1
        // while it has none.
        if (requestedColumns > 0) {
            return requestedColumns;
        }
        int n = getNumColumns();
        return n > 0 ? n : 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With AUTO_FIT the count is known only after measuring. If it differs from the count the
        // slots were built for, they are rebuilt and the grid is measured again.
        if (wrapper != null && wrapper.builtColumns != columns()) {
            wrapper.rebuild();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        stickyHeader = null;
        stickyHeaderPosition = -1;
        if (adapter instanceof StickyGridHeadersSimpleAdapter) {
            wrapper = new GridWrapperAdapter((StickyGridHeadersSimpleAdapter) adapter);
            super.setAdapter(wrapper);
        } else {
            wrapper = null;
            super.setAdapter(adapter);
        }
    }

    /** The adapter position shown at a grid position, or -1 for a header or an empty cell. */
    public int getAdapterPosition(int gridPosition) {
        if (wrapper == null) {
            return gridPosition;
        }
        return wrapper.itemPosition(gridPosition);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener((parent, view, position, id) -> {
            // Header and empty cells map to -1 and are dropped; the id passed on is the grid's,
            // which for items is the delegate's id.
            int p = getAdapterPosition(position);
            if (p >= 0) {
                listener.onItemClick(parent, view, p, id);
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (wrapper == null || getChildCount() == 0 || wrapper.getCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        // Any slot, fillers included, leads to its group's first adapter position.
        int groupStart = wrapper.groupStartOf(first);
        if (groupStart < 0) {
            return;
        }
        if (stickyHeader == null || stickyHeaderPosition != groupStart) {
            stickyHeader = wrapper.delegate.getHeaderView(groupStart, stickyHeader, this);
            stickyHeaderPosition = groupStart;
        }
        int top = getPaddingTop();
        View firstChild = getChildAt(0);
        // While the group's header row is the first visible row and below the top edge, the pinned
        // copy sits on it.
        if (wrapper.slotType(first) == SLOT_HEADER && firstChild.getTop() > top) {
            top = firstChild.getTop();
        }
        // Only header slots count as group starts, so the next group's header cell pushes the
        // pinned one up.
        StickyListHeadersListView.drawPinnedHeader(this, canvas, stickyHeader, top, wrapper.getCount(),
                position -> wrapper.slotType(position) == SLOT_HEADER);
    }

    /** A header cell: measures itself across the whole grid, so it spans its row. */
    private class HeaderCell extends FrameLayout {
        View header;

        HeaderCell(Context context) {
            super(context);
        }

        void setHeader(View header) {
            // The same view needs no re-adding; a new view replaces the old child.
            if (this.header == header) {
                return;
            }
            removeAllViews();
            this.header = header;
            ViewGroup parent = (ViewGroup) header.getParent();
            if (parent != null) {
                parent.removeView(header);
            }
            ViewGroup.LayoutParams params = header.getLayoutParams();
            int height = params != null && params.height > 0 ? params.height : LayoutParams.WRAP_CONTENT;
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's inner width rather than the column width, so the header spans its
            // row; before the grid has a width, the given spec is used.
            int width = StickyGridHeadersGridView.this.getWidth() - StickyGridHeadersGridView.this.getPaddingLeft()
                    - StickyGridHeadersGridView.this.getPaddingRight();
            if (width <= 0) {
                width = MeasureSpec.getSize(widthMeasureSpec);
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** An empty cell; it takes the height of its row's first cell so the rows line up. */
    private static class FillerCell extends View {
        View reference;

        FillerCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes the height of the row's first cell so the row's cells match; with no reference
            // the height is 0.
            int height = reference != null ? reference.getMeasuredHeight() : 0;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    /** Lays the adapter's cells out in groups: header row, the group's cells, empty cells. */
    private class GridWrapperAdapter extends BaseAdapter {

        final StickyGridHeadersSimpleAdapter delegate;
        /** per grid position: slot type and adapter position */
        private final List<int[]> slots = new ArrayList<>();
        /**
         * The column count the slots were built for; onMeasure compares it with columns().
         */
        int builtColumns;
        /**
         * The last header cell and item view handed out; a filler made next takes its height from
         * them.
         */
        private HeaderCell lastHeaderCell;
        private View lastItemView;

        GridWrapperAdapter(StickyGridHeadersSimpleAdapter delegate) {
            this.delegate = delegate;
            delegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    rebuild();
                }

                @Override
                public void onInvalidated() {
                    build();
                    stickyHeaderPosition = -1;
                    notifyDataSetInvalidated();
                }
            });
            build();
        }

        void rebuild() {
            build();
            stickyHeaderPosition = -1;
            notifyDataSetChanged();
        }

        private void build() {
            slots.clear();
            int columns = columns();
            builtColumns = columns;
            int count = delegate.getCount();
            int position = 0;
            while (position < count) {
                // Groups are runs of adjacent equal header ids; an id that appears again later
                // starts a new group with its own header.
                long id = delegate.getHeaderId(position);
                // Example with 3 columns and ids a, a, a, a, b: a header plus 2 fillers, 4 items,
                // 2 empty cells, then a header plus 2 fillers, 1 item and 2 empty cells, giving 15
                // slots in 5 rows.
                slots.add(new int[]{SLOT_HEADER, position});
                for (int c = 1; c < columns; c++) {
                    slots.add(new int[]{SLOT_HEADER_FILLER, position});
                }
                int inGroup = 0;
                while (position < count && delegate.getHeaderId(position) == id) {
                    slots.add(new int[]{SLOT_ITEM, position});
                    position++;
                    inGroup++;
                }
                // The empty cells that finish the row: 4 items in 3 columns leave 3 − 1 = 2; a
                // full row needs none.
                int rest = inGroup % columns == 0 ? 0 : columns - inGroup % columns;
                for (int c = 0; c < rest; c++) {
                    // Empty cells keep the group's last position, so groupStartOf still finds the
                    // group.
                    slots.add(new int[]{SLOT_ITEM_FILLER, position - 1});
                }
            }
        }

        int slotType(int gridPosition) {
            return slots.get(gridPosition)[0];
        }

        int itemPosition(int gridPosition) {
            if (gridPosition < 0 || gridPosition >= slots.size()) {
                return -1;
            }
            int[] slot = slots.get(gridPosition);
            return slot[0] == SLOT_ITEM ? slot[1] : -1;
        }

        /** Adapter position of the first cell of the group shown at this grid position. */
        int groupStartOf(int gridPosition) {
            if (gridPosition < 0 || gridPosition >= slots.size()) {
                return -1;
            }
            // Walks back over adjacent equal ids: with ids a, a, b, a slot showing position 1
            // gives 0 and one showing position 2 gives 2.
            int position = slots.get(gridPosition)[1];
            long id = delegate.getHeaderId(position);
            while (position > 0 && delegate.getHeaderId(position - 1) == id) {
                position--;
            }
            return position;
        }

        @Override
        public int getCount() {
            return slots.size();
        }

        @Override
        public Object getItem(int position) {
            int p = itemPosition(position);
            return p >= 0 ? delegate.getItem(p) : null;
        }

        @Override
        public long getItemId(int position) {
            int p = itemPosition(position);
            return p >= 0 ? delegate.getItemId(p) : -1;
        }

        @Override
        public boolean hasStableIds() {
            // Header and empty cells all report id -1.
            return false;
        }

        @Override
        public int getViewTypeCount() {
            // The delegate's types come first, then one for headers and one for empty cells: with
            // 2 delegate types, headers are type 2 and fillers type 3.
            return delegate.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int[] slot = slots.get(position);
            switch (slot[0]) {
                case SLOT_ITEM:
                    return delegate.getItemViewType(slot[1]);
                case SLOT_HEADER:
                    return delegate.getViewTypeCount();
                default:
                    return delegate.getViewTypeCount() + 1;
            }
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header and empty cells are disabled, so they can't be clicked or selected.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int p = itemPosition(position);
            return p >= 0 && delegate.isEnabled(p);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int[] slot = slots.get(position);
            switch (slot[0]) {
                case SLOT_ITEM:
                    // Recycling by view type means convertView came from an item of the same
                    // delegate type.
                    lastItemView = delegate.getView(slot[1], convertView, StickyGridHeadersGridView.this);
                    return lastItemView;
                case SLOT_HEADER: {
                    // A recycled header-type view is a HeaderCell, and its current header is
                    // offered back to the delegate.
                    HeaderCell cell = convertView instanceof HeaderCell ? (HeaderCell) convertView : new HeaderCell(getContext());
                    View header = delegate.getHeaderView(slot[1], cell.header, StickyGridHeadersGridView.this);
                    cell.setHeader(header);
                    lastHeaderCell = cell;
                    return cell;
                }
                default: {
                    FillerCell filler = convertView instanceof FillerCell ? (FillerCell) convertView : new FillerCell(getContext());
                    // cells of one row are made left to right, so the row's first cell is known
                    filler.reference = slot[0] == SLOT_HEADER_FILLER ? lastHeaderCell : lastItemView;
                    // INVISIBLE keeps the cell's space while drawing nothing.
                    filler.setVisibility(INVISIBLE);
                    // A reused filler is measured again against its new reference.
                    filler.requestLayout();
                    return filler;
                }
            }
        }
    }
}
