/*
 * Shows a list of selectable time zones and marks the one passed in by the caller. initView sets
 * up the RecyclerView and adapter, and initListener then loads the data, so the adapter must exist
 * before initListener runs. The incoming time zone string is looked up in TimeZone.TIMEZONE_DATA,
 * and the index of the first match is passed to the adapter as the selected position.
 */
package com.taltalia.qvfun.publico.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.mvp.base.contract.IPresenter;

import butterknife.BindView;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.TimeZone;
import com.taltalia.qvfun.publico.adapter.TimezoneAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择时区
 */

public class TimezoneSelectActivity extends TitlebarBaseActivity{

    @BindView(R.id.rv_list)
    RecyclerView rvTimeZone;

    /**
     * Created in initView and used by the private initData, which would throw a
     * NullPointerException if it ran first.
     */
    private TimezoneAdapter adapter;

    private List<TimeZone> timeZones = new ArrayList<>();
    /**
     * Holds the "time_zone" intent extra, and stays empty when no intent is present.
     */
    private String selectedTimeZone = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_time_zone_select;
    }

    @Override
    public void initView() {
        rvTimeZone.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new TimezoneAdapter(this, R.layout.item_time_zone, timeZones);
        // Both mode flags are combined with a bitwise OR, so the adapter gets a single int
        // carrying the two options.
        adapter.setMode(TimezoneAdapter.MODE_MARK | TimezoneAdapter.MODE_RESULT);
        rvTimeZone.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        initData();
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitle(getString(R.string.key_add_device_time_zone));
    }

    private void initData() {
        if(getIntent() != null){
            // getStringExtra can return null, which the TextUtils.isEmpty check below treats like
            // an empty string.
            selectedTimeZone = getIntent().getStringExtra("time_zone");
        }

        // Replaces the list the adapter was built with, so the new list reaches the adapter only
        // through setData at the end.
        timeZones = TimeZone.getTimeZoneData();

        // 标记传入的当前时区
        if(!TextUtils.isEmpty(selectedTimeZone)){
            // Stops at the first exact match. For example, if the incoming string equals
            // TIMEZONE_DATA[3], position 3 is selected, and with no match nothing is marked.
            for (int i = 0; i < TimeZone.TIMEZONE_DATA.length; i++) {
                if(TimeZone.TIMEZONE_DATA[i].equals(selectedTimeZone)){
                    adapter.setSelectedPosition(i);
                    break;
                }
            }
        }

        adapter.setData(timeZones);
    }
}
