/*
 * Collects the Wi-Fi name and password for sound-based configuration and passes them to
 * DeviceAddVoiceCheckActivity. initListener sets the music volume and reads the device info.
 * onResume asks the presenter for the current SSID and then refills the fields from the static
 * ConfigStore values. Saving writes both values to ConfigStore and also sends them, with the
 * device info, as extras on the next screen's intent. Because ConfigStore is static, values
 * entered once come back each time this screen resumes.
 */
package com.taltalia.qvfun.device.view;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.core.common.util.ToastUtil;
import app.device.add.contract.ApBarPresenter;
import app.device.add.contract.ApNameView;
import app.device.add.impl.ApModelImpl;
import app.device.add.impl.ConfigStore;
import device.add.presenter.WifiNamePresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.widget.PasswordEditText;

public class DeviceAddVoiceWifiSetActivity extends TitlebarBaseActivity<ApBarPresenter> implements ApNameView {
    @BindView(R.id.et_device_add_qr_wifi_ssid)
    EditText etSsid;
    @BindView(R.id.et_device_add_qr_wifi_password)
    PasswordEditText etPassword;
    @BindView(R.id.bt_device_add_wifi_set_save)
    Button btSave;

    /**
     * Read from the "result" extra and forwarded unchanged to the voice check screen.
     */
    private DeviceAddInfo info;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_voice_wifi_set;
    }

    @Override
    public ApBarPresenter createPresenter() {
        return new WifiNamePresenter(new ApModelImpl(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitle("");
    }

    @Override
    public void initView() {
        setCancelAction();
    }

    public void adjustVolume() {
        AudioManager manager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int max = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The music stream is set to 60% of its maximum, truncated by the int cast. For example, a
        // max of 15 gives 9 and a max of 7 gives 4. Flag 0 changes the volume without showing the
        // system volume UI.
        manager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (max * 0.6), 0);
    }

    @Override
    public void initListener() {
        adjustVolume();
        info = getIntent().getParcelableExtra("result");
    }

    @Override
    public void showSsid(String ssid) {
        etSsid.setText(ssid);
    }

    @OnClick({R.id.bt_device_add_wifi_set_save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_device_add_wifi_set_save:
                // The tip is shown on every save. It does not stop the flow.
                ToastUtil.show(R.string.key_add_device_wifi_freq_tip);
                String ssid = etSsid.getText().toString();
                String password = etPassword.getText().toString();
                // Storing the values statically lets onResume restore them when the user comes
                // back to this screen.
                ConfigStore.ssid = ssid;
                ConfigStore.password = password;

                Intent intent = new Intent(this, DeviceAddVoiceCheckActivity.class);
                intent.putExtra("add_ssid", ssid);
                intent.putExtra("add_password", password);
                intent.putExtra("result", info);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If loadCurrentSsid sets the field through showSsid before it returns, a non-null
        // ConfigStore.ssid written below replaces it.
        getPresenter().loadCurrentSsid();
        String name = ConfigStore.ssid;
        if (name != null) {
            etSsid.setText(name);
        }
        name = ConfigStore.password;
        // A null stored value leaves the field as it was. An empty string is still written.
        if (name != null) {
            etPassword.setText(name);
        }
    }
}
