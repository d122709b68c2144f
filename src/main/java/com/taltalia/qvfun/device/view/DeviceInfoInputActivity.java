/*
 * Form for a device name, uid and password that turns them into a DeviceAddInfo and hands it to
 * the inherited online check. A shared TextWatcher enables the confirm button only while all three
 * fields are non-empty. onClick applies a stricter check, then rejects a uid already stored in the
 * local Device table, and only then calls checkOnlineStatus. The uid and name fields can be
 * pre-filled from the starting Intent's "deviceId" and "deviceName" extras.
 */
package com.taltalia.qvfun.device.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.core.common.util.ToastUtil;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.Device_Table;
import com.taltalia.qvfun.publico.widget.PasswordEditText;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.List;

public class DeviceInfoInputActivity extends DeviceInfoGetBaseActivity implements View.OnClickListener {
    private EditText deviceNameEdit;
    private EditText uidEdit;
    private PasswordEditText passwordEdit;
    private Button confirmButton;
    /**
     * Holds the name field's text, which is stored on the DeviceAddInfo as its type.
     */
    private String type;
    private String uid;
    private String authCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info_input);
        CommonTitleBar titleBar = findViewById(R.id.publico_titlebar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.main_ui_color_white));
        TextView title = titleBar.getCenterTextView();
        title.setTextColor(getResources().getColor(R.color.title_text));
        title.setText(R.string.key_add_device_add_device);
        ImageButton backBtn = titleBar.getLeftImageButton();
        backBtn.setImageResource(R.drawable.publico_selector_btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        deviceNameEdit = findViewById(R.id.et_device_name);
        uidEdit = findViewById(R.id.et_uid);
        passwordEdit = findViewById(R.id.et_pwd);
        confirmButton = findViewById(R.id.bt_confirm);
        confirmButton.setOnClickListener(this);
        ButtonStateWatcher buttonStateWatcher = new ButtonStateWatcher();
        deviceNameEdit.addTextChangedListener(buttonStateWatcher);
        passwordEdit.addTextChangedListener(buttonStateWatcher);
        uidEdit.addTextChangedListener(buttonStateWatcher);
        // Starts dimmed to 0.4 and disabled because all fields are empty here; from the first edit
        // onward the watcher sets the state.
        confirmButton.setBackgroundResource(R.drawable.publico_selector_btn_commond);
        confirmButton.setAlpha(0.4f);
        confirmButton.setEnabled(false);

        String id = getIntent().getStringExtra("deviceId");
        String name = getIntent().getStringExtra("deviceName");
        // setText fires the watcher, so pre-filling both fields still leaves the button disabled
        // until a password is typed.
        if (!TextUtils.isEmpty(id)) {
            uidEdit.setText(id);
        }

        if (!TextUtils.isEmpty(name)) {
            deviceNameEdit.setText(name);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm:
                type = deviceNameEdit.getText().toString();
                uid = uidEdit.getText().toString();
                authCode = passwordEdit.getText().toString();
                // Stricter than the watcher: a three-character uid such as "abc" enables the
                // button, but a tap then returns here with no message.
                if (uid.isEmpty() || uid.length() < 4 || authCode.isEmpty() || type.isEmpty()) return;
                DeviceAddInfo deviceAddInfo = new DeviceAddInfo();
                // The uid is used for the AP name, the AP password and the uid alike; only the
                // auth code comes from the password field.
                deviceAddInfo.setApName(uid);
                deviceAddInfo.setApPassword(uid);
                deviceAddInfo.setUid(uid);
                deviceAddInfo.setAuthCode(authCode);
                deviceAddInfo.setType(type);
                // Devices already stored locally under this uid
                List<Device> devices = SQLite.select().from(Device.class).where(Device_Table.cid.eq(deviceAddInfo.getUid())).queryList();
                // A match closes the screen with a toast and skips the online check entirely.
                if (devices.size() > 0) {
                    ToastUtil.showRes(R.string.key_device_already_exist);
                    finish();
                    return;
                }
                // The activity itself is passed as the Context later used to start the reset or
                // config screen.
                checkOnlineStatus(deviceAddInfo, this);
                break;
        }
    }

    /**
     * An inner, non-static class, so it can read the enclosing activity's fields and change its
     * button.
     */
    class ButtonStateWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // length() counts characters, so a field holding only spaces counts as filled.
            if (deviceNameEdit.length() > 0 && uidEdit.length() > 0 && passwordEdit.length() > 0) {
                // The background is set again in both branches; only alpha and enabled state
                // differ.
                confirmButton.setBackgroundResource(R.drawable.publico_selector_btn_commond);
                confirmButton.setAlpha(1f);
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setBackgroundResource(R.drawable.publico_selector_btn_commond);
                confirmButton.setAlpha(0.4f);
                confirmButton.setEnabled(false);
            }
        }
    }
}
