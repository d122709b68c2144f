/*
 * Lazily inflated device list that remembers an adapter, group and child click listeners, and
 * layout params set before inflation. Each setter stores its value and applies it at once if the
 * list exists. onInflated runs after initViews has found the list and replays all four stored
 * values.
 */
package com.taltalia.qvfun.extral;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ExpandableListView;

import app.preview.grid.DeviceListAdapter;

import com.avidsen.easymatecam.R;

public class ExpandableListHolder extends StubViewHolder {
    /**
     * Package-private and null until the stub inflates, which is why every setter checks it.
     */
    ExpandableListView listView;
    private DeviceListAdapter adapter;
    private ExpandableListView.OnGroupClickListener groupClickListener;
    private ExpandableListView.OnChildClickListener childClickListener;
    private ViewGroup.LayoutParams layoutParams;

    public ExpandableListHolder(ViewStub viewStub) {
        super(viewStub);
    }

    @Override
    public void initViews(View inflatedView) {
        listView = inflatedView.findViewById(R.id.lv_device);
    }

    @Override
    public View findChildView(int id) {
        // Returns null for every id, so bindClickIds on this holder attaches no click listeners.
        return null;
    }

    @Override
    public void onInflated() {
        setOnGroupClickListener(groupClickListener);
        setOnChildClickListener(childClickListener);
        setAdapter(adapter);
        setLayoutParams(layoutParams);
    }

    public void setOnChildClickListener(ExpandableListView.OnChildClickListener childClickListener) {
        // Null is ignored rather than stored, so a listener set earlier can't be cleared through
        // this setter and a null never overwrites a cached one before inflation.
        if (childClickListener == null) return;
        this.childClickListener = childClickListener;
        if (listView != null) {
            listView.setOnChildClickListener(childClickListener);
        }
    }

    public void setOnGroupClickListener(ExpandableListView.OnGroupClickListener groupClickListener) {
        if (groupClickListener == null) return;
        this.groupClickListener = groupClickListener;
        if (listView != null) {
            listView.setOnGroupClickListener(groupClickListener);
        }
    }

    public void setAdapter(DeviceListAdapter adapter) {
        if (adapter == null) return;
        this.adapter = adapter;
        if (listView != null) listView.setAdapter(adapter);
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (params == null) return;
        this.layoutParams = params;
        if (listView != null) listView.setLayoutParams(params);
    }
}
