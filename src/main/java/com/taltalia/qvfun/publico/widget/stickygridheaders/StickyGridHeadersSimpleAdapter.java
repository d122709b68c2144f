/*
 * Defines what a grid adapter must add so that neighbouring cells that share a header id are
 * grouped under one header view.
 */
package com.taltalia.qvfun.publico.widget.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 带分组头的网格适配器：相邻且 getHeaderId 相同的格子属于同一组，每组前面占一整行显示 getHeaderView。
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

    long getHeaderId(int position);

    View getHeaderView(int position, View convertView, ViewGroup parent);
}
