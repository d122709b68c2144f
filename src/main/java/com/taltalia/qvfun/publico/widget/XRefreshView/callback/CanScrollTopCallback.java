/*
 * A one-method check XRefreshView uses instead of canScrollVertically(-1) when deciding whether a
 * pull down may start.
 */
package com.taltalia.qvfun.publico.widget.XRefreshView.callback;

/**
 * 内容是否已滚到顶部：为 true 时下拉才会拉出刷新头。
 */
public interface CanScrollTopCallback {
    boolean isTop();
}
