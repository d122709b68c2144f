/*
 * Feeds a play-window widget a grid of player cells, pageSize cells per page laid out in
 * floor(sqrt(pageSize)) columns. Each cell view is built on first request, cached by index, and
 * wired so that button clicks, touches and double taps update selectedIndex and reach the
 * ActionListener. A newly built cell takes the first PlayerItem with the same index and moves that
 * item's GL surface into its frame. selectedIndex is shared by the touch, click and gesture
 * handlers and decides which cell gets the highlighted background. setActionListener should run
 * before any interaction, since setSelectedIndex and the double-tap handler call the listener
 * directly.
 */
package app.preview.grid;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.avidsen.easymatecam.R;
import app.preview.item.PlayerCell;
import app.preview.item.PlayerItem;
import app.util.Logger;
import com.taltalia.qvfun.publico.support.DisplayUtil;
import com.taltalia.qvfun.publico.widget.playwindow.PlayWindowAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PreviewGrid implements PlayWindowAdapter {
    private int pageSize = 1;
    private Context context;
    private int columnCount = 1;
    private int rowCount = 1;
    private ActionListener listener;
    private List<PlayerItem> items = new ArrayList();
    private int selectedIndex = 0;
    /**
     * Cell index to cell; an entry is added the first time getCellView builds that index and is
     * never removed.
     */
    private Map<Integer, PlayerCell> cells = new HashMap();
    private int cellWidth;
    private int cellHeight;
    private GestureDetector gestureDetector;

    /**
     * Worked example: pageSize 4 gives columnCount 2, and 9 items give rowCount 9/4 + 1 = 3, a
     * ceiling division; a pageSize of 6 also gives 2 columns because the cast drops the fraction.
     * A pageSize of 0 throws ArithmeticException at the modulo.
     */
    public PreviewGrid(Context context, int pageSize, List<PlayerItem> items) {
        this.context = context;
        this.pageSize = pageSize;
        this.columnCount = (int) Math.sqrt((double) pageSize);
        if (items.size() % pageSize == 0) {
            this.rowCount = items.size() / pageSize;
        } else {
            this.rowCount = items.size() / pageSize + 1;
        }

        this.items = items;
        // per-column sizes, computed but not used
        pageSize = DisplayUtil.getScreenWidth(context) / this.columnCount;
        pageSize = DisplayUtil.dpToPx(context, 200.0F) / this.columnCount;
        // By default the window is told cells are screen-wide and 200dp tall.
        this.cellWidth = DisplayUtil.getScreenWidth(context);
        this.cellHeight = DisplayUtil.dpToPx(context, 200.0F);
        // Must be created here, since every cell's touch handler feeds events to it without a null
        // check.
        this.initGestureDetector();
    }

    /**
     * Returns null for any index whose view getCellView has not yet built.
     */
    public PlayerCell getCell(int index) {
        return this.cells.get(index);
    }

    @Override
    public View viewAt(int row, int column) {
        // Row-major index: with 2 columns, row 1 column 1 maps to 1*2 + 1 = 3.
        return this.getCellView(row * this.columnCount + column);
    }

    /**
     * The listener is called before the field changes, so during onSelectionChanged selectedIndex
     * still holds the old index; a listener must already be set, or a change throws
     * NullPointerException.
     */
    public void setSelectedIndex(int index) {
        if (this.selectedIndex != index) {
            this.listener.onSelectionChanged(this.selectedIndex, index);
            this.selectedIndex = index;
        }

    }

    /**
     * Builds the cell for an index once and caches it; later calls for the same index skip
     * straight to refreshing the highlight background.
     */
    public View getCellView(final int index) {
        Object entry = this.cells.get(index);
        PlayerCell cell = (PlayerCell) entry;
        if (entry == null) {
            entry = new PlayerCell();
            // The cell goes into the map before binding, because bindPlayerItem finds its target
            // cell through this map and would log "cell is null" otherwise.
            this.cells.put(index, (PlayerCell) entry);
            cell = (PlayerCell) entry;
            FrameLayout layout = (FrameLayout) LayoutInflater.from(this.context).inflate(R.layout.preview_item_play_qvhome, null);
            ImageView playButton = layout.findViewById(R.id.iv_item_play);
            ImageView addButton = layout.findViewById(R.id.iv_item_add);
            ImageView refreshButton = layout.findViewById(R.id.iv_item_refresh);
            ProgressBar loadingBar = layout.findViewById(R.id.progressbar);
            // All three buttons follow one pattern: select this cell if it is not already
            // selected, then fire that button's own callback; with no listener set, the click does
            // nothing.
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PreviewGrid.this.listener != null) {
                        if (index != PreviewGrid.this.selectedIndex) {
                            PreviewGrid.this.setSelectedIndex(index);
                        }

                        PreviewGrid.this.listener.onPlayClick(index);
                    }

                }
            });
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PreviewGrid.this.listener != null) {
                        if (index != PreviewGrid.this.selectedIndex) {
                            PreviewGrid.this.setSelectedIndex(index);
                        }

                        PreviewGrid.this.listener.onAddClick(index);
                    }

                }
            });
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PreviewGrid.this.listener != null) {
                        if (index != PreviewGrid.this.selectedIndex) {
                            PreviewGrid.this.setSelectedIndex(index);
                        }

                        PreviewGrid.this.listener.onRefreshClick(index);
                    }

                }
            });
            // Selection moves on the first touch, before the gesture detector sees the event, so a
            // double tap reports this cell's index when a listener is set. Returning false leaves
            // the event for the view's own handling.
            layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (PreviewGrid.this.listener != null && index != PreviewGrid.this.selectedIndex) {
                        PreviewGrid.this.setSelectedIndex(index);
                    }

                    PreviewGrid.this.gestureDetector.onTouchEvent(event);
                    return false;
                }
            });
            cell.setFrameLayout(layout);
            cell.setPlayButton(playButton);
            cell.setAddButton(addButton);
            cell.setRefreshButton(refreshButton);
            cell.setLoadingBar(loadingBar);
            cell.setChronometer(layout.findViewById(R.id.ch_record));
            cell.setStatusText(layout.findViewById(R.id.tv_status));
            // Items are scanned in list order: continue skips items for other cells, and break
            // ends the loop after the first match is bound or once the items run out.
            Iterator iterator = this.items.iterator();

            // bind the first item whose index matches this cell
            while (true) {
                if (iterator.hasNext()) {
                    PlayerItem item = (PlayerItem) iterator.next();
                    if (item.getIndex() != index) {
                        continue;
                    }

                    this.bindPlayerItem(item);
                }
                break;
            }
        }

        // This runs for cached cells too, so asking for a view again repaints its highlight after
        // the selection changes.
        if (index == this.selectedIndex) {
            cell.getFrameLayout().setBackgroundResource(R.drawable.preview_shape_item_bg);
        } else {
            cell.getFrameLayout().setBackgroundResource(R.drawable.preview_shape_item_bg_normal);
        }

        return ((PlayerCell) entry).getFrameLayout();
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }


    @Override
    public int getCellWidth(int position) {
        // A cellWidth of 0, from setCellSize, falls back to the screen width.
        if (this.cellWidth == 0) {
            this.cellWidth = DisplayUtil.getScreenWidth(this.context);
        }

        return this.cellWidth;
    }

    @Override
    public int getCellHeight(int position) {
        return this.cellHeight;
    }


    @Override
    public int getRowCount() {
        return this.rowCount;
    }

    @Override
    public int getColumnCount() {
        return this.columnCount;
    }


    @Override
    public boolean isHeaderEnabled() {
        return false;
    }

    @Override
    public boolean isOverScrollEnabled() {
        return true;
    }

    @Override
    public void onPageChanged(int first, int second) {
    }


    @Override
    public void onScrolled(int first, int second) {
    }

    @Override
    public void onCellSwapped(int first, int second) {
    }


    @Override
    public void onItemChanged(int first, int second, int third) {
    }


    @Override
    public int getPageSize(int position) {
        return this.pageSize;
    }

    @Override
    public Object getItem(int row, int column) {
        // Returns the row-major cell index boxed as an Integer, not a PlayerItem.
        return row * this.columnCount + column;
    }

    public void setCellSize(int cellWidth, int cellHeight) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
    }

    /**
     * Recomputes columns and rows the same way the constructor does; cells already in the map keep
     * their views and bindings.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        this.columnCount = (int) Math.sqrt((double) pageSize);
        int count;
        if (this.items.size() % pageSize == 0) {
            count = this.items.size() / pageSize;
        } else {
            count = this.items.size() / pageSize + 1;
        }

        this.rowCount = count;
        // per-column sizes, computed but not used
        count = this.cellHeight / this.columnCount;
        count = this.cellWidth / this.columnCount;
    }

    private void initGestureDetector() {
        this.gestureDetector = new GestureDetector(this.context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                // Reports the selected index rather than a position from the event, which relies
                // on the touch handler having set it on this tap.
                PreviewGrid.this.listener.onCellDoubleTap(PreviewGrid.this.selectedIndex);
                return false;
            }
        });
    }

    /**
     * Binds an item's surface into its cell at most once: a missing cell or a cell that already
     * holds an item only logs a message and changes nothing. Otherwise the surface leaves its old
     * parent, joins this cell's frame, and the overlay views are raised above it.
     */
    public void bindPlayerItem(PlayerItem item) {


        PlayerCell cell = this.cells.get(item.getIndex());
        if (cell == null) {
            Logger.log("cell is null");
        } else if (cell.getItem() != null) {
            Logger.log("cell already use");
        } else {
            cell.setItem(item);
            GLSurfaceView surfaceView = item.getSurfaceView();
            ViewParent parent = surfaceView.getParent();
            // A view can have only one parent, so addView below would throw IllegalStateException
            // if the surface were still attached; the cast assumes that parent is a FrameLayout.
            if (parent != null) {
                ((FrameLayout) parent).removeView(surfaceView);
            }

            cell.getFrameLayout().addView(surfaceView);
            // The newly added surface sits on top of the frame, so each overlay is raised again,
            // and the loading bar, raised last, ends up topmost.
            cell.getStatusText().bringToFront();
            cell.getAddButton().bringToFront();
            cell.getPlayButton().bringToFront();
            cell.getRefreshButton().bringToFront();
            cell.getLoadingBar().bringToFront();
            // -1 is MATCH_PARENT, so the video fills the whole cell in both directions.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            surfaceView.setLayoutParams(params);


        }
    }


    /**
     * Every callback gets cell indices in the same row-major numbering that viewAt uses.
     */
    public interface ActionListener {
        void onSelectionChanged(int oldIndex, int newIndex);

        void onCellDoubleTap(int index);

        void onPlayClick(int index);

        void onAddClick(int index);

        void onRefreshClick(int index);
    }


    @Override
    public int getChildCount() {
        return 1;
    }

    @Override
    public int getSpan() {
        return columnCount;
    }
}
