/*
 * Passes the context and clip list straight to ClipListAdapter and adds nothing, so it can be
 * given to ClipListView.setAdapter.
 */
package app.main.ui.media.adapter;

import android.content.Context;

import app.core.module.me.adapter.ClipListAdapter;
import app.main.ui.media.entity.ClipItem;

import java.util.List;

/**
 * ClipListPresenter 创建的大图浏览适配器，即 ClipListAdapter。
 */
public class ClipAdapter extends ClipListAdapter {
    public ClipAdapter(Context context, List<ClipItem> items) {
        super(context, items);
    }
}
