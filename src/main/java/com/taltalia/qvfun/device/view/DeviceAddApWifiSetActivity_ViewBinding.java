/*
 * Fills the SSID field, password field, save button and error label from the layout and sends save
 * taps to onClick. unbind clears all four fields and the save listener and throws if called twice.
 */
package com.taltalia.qvfun.device.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.PasswordEditText;

public class DeviceAddApWifiSetActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceAddApWifiSetActivity target;

  private View viewBtSave;

  public DeviceAddApWifiSetActivity_ViewBinding(final DeviceAddApWifiSetActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // The ids tv_ssid and tv_password must be editable views in this layout; the typed lookup
    // throws if the view class differs.
    target.etSsid = Utils.findRequiredViewAsType(source, R.id.tv_ssid, "field 'etSsid'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'etPassword'", PasswordEditText.class);
    view = Utils.findRequiredView(source, R.id.bt_device_add_ap_set_save, "field 'btSave' and method 'onClick'");
    target.btSave = Utils.castView(view, R.id.bt_device_add_ap_set_save, "field 'btSave'", Button.class);
    viewBtSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The error label is only bound, with no listener, so unbind just nulls its field.
    target.tvNetError = Utils.findRequiredViewAsType(source, R.id.tv_net_error, "field 'tvNetError'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceAddApWifiSetActivity target = this.target;
    // Nulling the target first makes a repeated unbind throw rather than act twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSsid = null;
    target.etPassword = null;
    target.btSave = null;
    target.tvNetError = null;

    viewBtSave.setOnClickListener(null);
    viewBtSave = null;

    super.unbind();
  }
}
