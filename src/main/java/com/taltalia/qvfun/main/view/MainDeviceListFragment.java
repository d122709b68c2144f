/*
 * Device-list screen that shows devices in a swipe-refresh list, or an add-device button when
 * there are none. The presenter is built in createPresenter around a DeviceListModel and is asked
 * on every resume and swipe to show then sync devices. It calls back through showOnlineDevices and
 * the two progress methods, which drive the swipe spinner. Both the title bar's right button and
 * the add button open the scanner, but only after location and camera permissions are granted.
 */
package com.taltalia.qvfun.main.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import lib.core.common.util.PermissionHelper;
import app.ui.adapter.DeviceListAdapter;
import app.ui.contract.OnlineDeviceView;
import app.ui.contract.DeviceListContract;
import app.device.data.DeviceListModel;
import app.presenter.DeviceListPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseFragment;
import com.taltalia.qvfun.publico.entity.Device;

import java.util.List;

public class MainDeviceListFragment extends TitlebarBaseFragment<DeviceListContract> implements OnlineDeviceView {
    @BindView(R.id.main_device_lan_list_view)
    ListView lvDeviceList;
    @BindView(R.id.main_device_srl)
    SwipeRefreshLayout srlDeviceList;
    @BindView(R.id.main_device_btn_add_device)
    Button btAddDevice;

    /**
     * Created on the first showOnlineDevices call and reused afterwards.
     */
    private DeviceListAdapter adapter;

    private void openScanner(){
        // Casts context to Activity, so the fragment must be hosted by an Activity.
        // ScannerActivity starts only from onGranted, so a refused permission leaves the screen as
        // it was.
        PermissionHelper.request(context, new PermissionHelper.PermissionCallback((Activity) context) {
            @Override
            public void onGranted() {
                Intent i = new Intent(context, ScannerActivity.class);
                startActivity(i);
            }
        }, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA});
    }

    @Override
    public void showProgressDialog() {
        // The refresh spinner doubles as the progress indicator for presenter work.
        srlDeviceList.setRefreshing(true);
    }

    @Override
    public void initListener() {

    }

    @OnClick({R.id.main_device_btn_add_device})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_device_btn_add_device:
                // The add button is the only id bound through @OnClick, so the default branch is
                // not reached from that binding.
                openScanner();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume runs the same showDevices then syncDevices pair that a swipe triggers.
        getPresenter().showDevices();
        getPresenter().syncDevices();
    }

    @Override
    public void dismissProgress() {
        srlDeviceList.setRefreshing(false);
    }

    @Override
    public void initView() {
        setRightButton(R.drawable.publico_selector_btn_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScanner();
            }
        });
        srlDeviceList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().showDevices();
                getPresenter().syncDevices();
            }
        });
    }

    @Override
    public DeviceListContract createPresenter() {
        return new DeviceListPresenter(new DeviceListModel(getActivity()), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitleWithBack(getString(R.string.key_menu_devices), false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_list;
    }

    @Override
    public void showOnlineDevices(List<Device> deviceList) {
        // Later calls do not pass deviceList to the adapter; they only tell it to redraw the data
        // it was built with, so only the emptiness check below reads the new list.
        if (adapter == null) {
            adapter = new DeviceListAdapter(getActivity(), deviceList);
            lvDeviceList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Example: an empty list hides the swipe layout and shows btAddDevice; one or more devices
        // do the reverse.
        boolean isListEmpty = deviceList.size() < 1;
        srlDeviceList.setVisibility(isListEmpty ? View.GONE : View.VISIBLE);
        btAddDevice.setVisibility(isListEmpty ? View.VISIBLE : View.GONE);
    }
}
