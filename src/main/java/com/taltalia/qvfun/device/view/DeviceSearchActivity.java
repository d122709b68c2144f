/*
 * Lists devices found on the local network, with pull-to-refresh starting new searches. The
 * presenter's searchLanDevices runs once from initListener and again on each swipe. As the
 * VoiceBaseView, this activity shows and hides the swipe layout's spinner through
 * showProgressDialog and dismissProgress. showDevices puts a device list into the ListView.
 */
package com.taltalia.qvfun.device.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.device.search.ui.SearchResultAdapter;
import app.device.add.contract.VoiceBaseView;
import device.add.presenter.DeviceSearchPresenter;

import butterknife.BindView;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;

import java.util.List;

public class DeviceSearchActivity extends TitlebarBaseActivity<DeviceSearchPresenter>
        implements VoiceBaseView {

    @BindView(R.id.list_device)
    ListView listDevice;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;

    private SearchResultAdapter deviceAdapter;

    @Override
    public void showProgressDialog() {
        srl.setRefreshing(true);
    }

    @Override
    public void initView() {
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each swipe starts a fresh search; the swipe itself shows the spinner and
                // dismissProgress hides it.
                getPresenter().searchLanDevices();
            }
        });
    }

    public void showDevices(List<Device> deviceList) {
        // Only the first list passed in is given to the adapter; later calls ignore their argument
        // and just refresh, so updates must be made to that same list instance.
        if (deviceAdapter == null) {
            deviceAdapter = new SearchResultAdapter(this, deviceList);
            listDevice.setAdapter(deviceAdapter);
        } else {
            deviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initListener() {
        getPresenter().searchLanDevices();
    }

    @Override
    public void dismissProgress() {
        srl.setRefreshing(false);
    }

    @Override
    public DeviceSearchPresenter createPresenter() {
        return new DeviceSearchPresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithLeftIcon(getString(R.string.key_add_device_lan_search), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_search;
    }
}
