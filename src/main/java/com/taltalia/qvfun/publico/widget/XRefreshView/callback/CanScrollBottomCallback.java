/*
 * A one-method check XRefreshView uses instead of canScrollVertically(1) when deciding whether a
 * pull up may start.
 */
package com.taltalia.qvfun.publico.widget.XRefreshView.callback;

/**
 * 内容是否已滚到底部：为 true 时上拉才会触发加载更多。
 */
public interface CanScrollBottomCallback {
    boolean isBottom();
}
