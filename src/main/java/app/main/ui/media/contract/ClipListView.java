/*
 * View contract that receives the ClipListAdapter to display.
 */
package app.main.ui.media.contract;

import app.core.module.me.adapter.ClipListAdapter;

import lib.mvp.base.contract.IView;

/**
 * 大图浏览的View：接收要显示的分页适配器。
 */
public interface ClipListView extends IView {
    void setAdapter(ClipListAdapter adapter);
}
