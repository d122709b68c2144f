/*
 * Connects DeviceAddVoiceWifiSetActivity's SSID field, password field and save button to its
 * layout. Only the save button gets a DebouncingOnClickListener, which forwards to onClick. unbind
 * nulls all three fields, detaches the save listener and then unbinds the base class. It throws
 * when called a second time.
 */
package com.taltalia.qvfun.device.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.PasswordEditText;

public class DeviceAddVoiceWifiSetActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceAddVoiceWifiSetActivity target;

  private View btSaveView;

  public DeviceAddVoiceWifiSetActivity_ViewBinding(DeviceAddVoiceWifiSetActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // The two text fields are only read on save, so they are bound by type with no listener.
    target.etSsid = Utils.findRequiredViewAsType(source, R.id.et_device_add_qr_wifi_ssid, "field 'etSsid'", EditText.class);
    // The view with this id must be a PasswordEditText, or the cast in findRequiredViewAsType
    // fails.
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_device_add_qr_wifi_password, "field 'etPassword'", PasswordEditText.class);
    view = Utils.findRequiredView(source, R.id.bt_device_add_wifi_set_save, "field 'btSave' and method 'onClick'");
    target.btSave = Utils.castView(view, R.id.bt_device_add_wifi_set_save, "field 'btSave'", Button.class);
    // The save view is kept so unbind can detach its listener.
    btSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceAddVoiceWifiSetActivity target = this.target;
    // target is nulled right after this check, which is how a repeated unbind is caught.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSsid = null;
    target.etPassword = null;
    target.btSave = null;

    btSaveView.setOnClickListener(null);
    btSaveView = null;

    super.unbind();
  }
}
