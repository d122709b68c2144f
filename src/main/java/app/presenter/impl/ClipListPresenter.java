/*
 * Wraps a list of clips in a new ClipAdapter built with the stored context and hands it to the
 * view; DeviceModel adds no behaviour here.
 */
package app.presenter.impl;

import android.content.Context;

import app.data.model.DeviceModel;

import app.framework.mvp.base.BasePresenter;
import app.main.ui.media.adapter.ClipAdapter;
import app.main.ui.media.entity.ClipItem;
import app.main.ui.media.contract.ClipListContract;
import app.main.ui.media.contract.ClipListView;

import java.util.List;

public class ClipListPresenter extends BasePresenter<DeviceModel, ClipListView> implements ClipListContract {
    public Context context;
    public ClipAdapter adapter;

    public ClipListPresenter(Context context, ClipListView view) {
        super(new DeviceModel(), view);
        this.context = context;
    }


    /**
     * Each call replaces the adapter field with a fresh adapter rather than updating the old one.
     */
    public void showRecords(List<ClipItem> clipItems) {
        adapter = new ClipAdapter(context, clipItems);
        getView().setAdapter(adapter);
    }


}
