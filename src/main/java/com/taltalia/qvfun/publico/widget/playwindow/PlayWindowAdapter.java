/*
 * Supplies the cells and page geometry to PagedDragDropGrid and hears its page turns.
 */
package com.taltalia.qvfun.publico.widget.playwindow;

import android.view.View;

/**
 * 播放窗口网格的数据源。网格按页显示，每页 getColumnCount() x getColumnCount() 个格子；
 * getRowCount() 是页数，viewAt(row, column) 的 row 从第 0 页第一行起连续编号。
 */
public interface PlayWindowAdapter {

    /**
     * row is the page × getColumnCount() plus the row within that page; returning null leaves the
     * cell out.
     */
    View viewAt(int row, int column);

    int getCellWidth(int position);

    int getCellHeight(int position);

    /**
     * @return how many pages there are
     */
    int getRowCount();

    /**
     * @return the columns (and rows) of one page
     */
    int getColumnCount();

    boolean isHeaderEnabled();

    boolean isOverScrollEnabled();

    void onPageChanged(int oldPage, int newPage);

    /**
     * Called before the grid rebuilds for newPage; onPageChanged follows once the new cells are
     * attached.
     */
    void onScrolled(int oldPage, int newPage);

    void onCellSwapped(int from, int to);

    void onItemChanged(int page, int from, int to);

    int getPageSize(int page);

    Object getItem(int row, int column);

    int getChildCount();

    int getSpan();
}
