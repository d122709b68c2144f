/*
 * Waits for the device to join the network after the sound step, with a countdown shown on the
 * retry button. showBinding shows the binding hint and icon, makes retry unclickable and starts
 * the countdown. The presenter is then asked to connect using the info from the "result" extra.
 * Success comes back through onBound, which opens DeviceAddConfigActivity and finishes. Failure
 * comes back through onBindFailed, or when the countdown completes, and re-enables retry. Retry
 * repeats showBinding and the connect call. The countdown is created in initView, and showBinding
 * and onDestroy rely on that having run first.
 */
package com.taltalia.qvfun.device.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.device.add.contract.ApConfigBaseView;
import app.device.add.contract.ApConfigPresenter;
import app.device.add.impl.ApConfigModelImpl;
import device.add.presenter.DeviceAddResultPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.support.ButtonCountdown;

public class DeviceAddVoiceWaitActivity extends TitlebarBaseActivity<ApConfigPresenter> implements ApConfigBaseView {
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.bt_retry)
    Button btRetry;

    private DeviceAddInfo info;
    /**
     * Its listener cancels the connection and shows the failure screen when it completes, and
     * onDestroy cancels it.
     */
    private ButtonCountdown countdown;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_voice_wait;
    }


    @Override
    public ApConfigPresenter createPresenter() {
        return new DeviceAddResultPresenter(new ApConfigModelImpl(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitle(getString(R.string.key_add_device_voice));
    }

    @Override
    public void initView() {
        setCancelAction();
        countdown = new ButtonCountdown(btRetry);
        // If the countdown runs out before onBound, the connection attempt is cancelled and the
        // same failure UI as a reported bind failure is shown.
        countdown.setOnCompleteListener(() -> {
            getPresenter().cancelConnect();
            onBindFailed();
        });
        countdown.setCount(90);
    }

    public void showBinding() {
        tvHint.setText(getText(R.string.key_add_device_voice_binding));
        ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.device_add_voice_binding));
        // Retry stays disabled for the whole countdown. onBindFailed turns it back on.
        btRetry.setClickable(false);
        countdown.start();
    }

    @Override
    public void initListener() {
        // The UI is set up before info is read. connectLanDevice receives null if the extra is missing.
        showBinding();
        info = getIntent().getParcelableExtra("result");
        getPresenter().connectLanDevice(info);
    }

    @OnClick({R.id.bt_retry})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_retry:
                showBinding();
                // Retry reuses the info read in initListener, so the same device is tried again.
                getPresenter().connectLanDevice(info);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBindFailed() {
        tvHint.setText(getText(R.string.key_add_device_voice_bind_fail));
        btRetry.setText(getText(R.string.key_add_device_voice_bind_retry));
        btRetry.setClickable(true);
        ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.device_add_voice_bind_fail));
    }

    @Override
    protected void onDestroy() {
        // Stops the LAN search, then cancels the countdown so its completion listener cannot act
        // on a destroyed activity.
        getPresenter().stopLanSearch();
        super.onDestroy();
        countdown.cancel();
    }

    @Override
    public void onBound() {
        Intent intent = new Intent(this, DeviceAddConfigActivity.class);
        intent.putExtra("result", info);
        startActivity(intent);
        finish();
    }
}
