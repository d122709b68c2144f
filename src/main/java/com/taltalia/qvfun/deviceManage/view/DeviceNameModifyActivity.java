/*
 * Lets the user edit a device's display name. initListener reloads the device from DeviceList by
 * the cid of the parcelable in the intent and fills the edit box with its current name. The title
 * bar's right button then asks the presenter to rename that cid, and the new text is exposed
 * through getLabel. The clear icon empties the field, and the back icon hides the keyboard and
 * closes the screen.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.device.api.DeviceLabel;
import app.device.presenterimpl.DeviceNameModifyPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.support.KeyboardUtils;

public class DeviceNameModifyActivity extends TitlebarBaseActivity<DeviceNameModifyPresenter>
        implements DeviceLabel {
    @BindView(R.id.et_device_name)
    EditText etDeviceName;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    private Device device;

    @Override
    public void initListener() {
        // The intent extra only supplies the cid. The instance actually used comes from
        // DeviceList, so the field starts with the name that list holds.
        device = getIntent().getParcelableExtra("device");
        device = DeviceList.getDevice(device.getCid());
        etDeviceName.setText(device.getDeviceName());
    }

    @Override
    public String getLabel() {
        // Reads the field at the moment it is asked, so after the clear icon it returns an empty
        // string.
        return etDeviceName.getText().toString();
    }

    @OnClick(R.id.iv_clear)
    public void onViewClicked() {
        etDeviceName.setText("");
    }

    @Override
    public void initView() {
        KeyboardUtils.showSoftInput(etDeviceName);
    }

    @Override
    public DeviceNameModifyPresenter createPresenter() {
        return new DeviceNameModifyPresenter(this, this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithLeftIcon(getString(R.string.key_device_manager_modify_name), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput();
                finish();
            }
        });

        setRightButton(R.drawable.device_manager_selector_modify_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                // device is assigned in initListener, so this click depends on initListener having
                // run first.
                getPresenter().modifyDeviceName(device.getCid());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_name_modify;
    }
}
