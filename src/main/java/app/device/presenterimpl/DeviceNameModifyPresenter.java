/*
 * Renames a device to the label the view holds, and on success closes the screen, returning the
 * new name as its result.
 */
package app.device.presenterimpl;

import android.app.Activity;
import android.content.Intent;

import app.device.api.DeviceNameSetter;
import app.device.api.DeviceExtras;
import app.device.api.DeviceLabel;
import app.device.impl.DeviceNameSetterImpl;

import app.framework.mvp.base.BasePresenter;

import com.avidsen.easymatecam.R;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.Device_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class DeviceNameModifyPresenter extends BasePresenter<DeviceNameSetter, DeviceLabel> implements DeviceExtras {

    /**
     * Used for strings, to set the result and to finish the screen.
     */
    private Activity activity;

    public DeviceNameModifyPresenter(Activity activity, DeviceLabel deviceLabel) {
        super(new DeviceNameSetterImpl(), deviceLabel);
        this.activity = activity;
    }

    public void modifyDeviceName(final String cid) {
        final String deviceName = getView().getLabel();
        // An empty label sends nothing and shows nothing.
        if (deviceName.length() == 0) return;
        getView().showLoading();
        getModel().updateDeviceName(cid, deviceName, new SimpleLoadListener() {
            @Override
            public void onResult(int ret) {
                // The local row changes only on success when SDKConfig.isAccountLogin is false,
                // and this happens before the view check, so it runs even after the screen has
                // closed.
                if (ret == 0 && !SDKConfig.isAccountLogin) {
                    // Update the locally stored device name
                    SQLite.update(Device.class)
                            .set(Device_Table.deviceName.eq(deviceName))
                            .where(Device_Table.cid.eq(cid))
                            .execute();
                }
                if (!isViewAttached()) return;
                getView().hideLoading();
                if (ret == 0) {
                    getView().showMessage(activity.getString(R.string.key_me_modify_success));
                    Intent intent = new Intent();
                    // The caller gets the name under the key "deviceNameModify" together with
                    // RESULT_OK.
                    intent.putExtra("deviceNameModify", deviceName);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else {
                    getView().showMessage(activity.getString(R.string.key_me_modify_fail));
                }
            }
        });
    }
}
