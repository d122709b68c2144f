/*
 * Fills the SSID label, password label and next button from the layout and sends next taps to
 * onClick. unbind clears the fields and the listener and throws if called twice.
 */
package com.taltalia.qvfun.device.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceAddApWifiConActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceAddApWifiConActivity target;

  private View viewBtNext;

  public DeviceAddApWifiConActivity_ViewBinding(final DeviceAddApWifiConActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView.
    target.tvSsid = Utils.findRequiredViewAsType(source, R.id.tv_ssid, "field 'tvSsid'", TextView.class);
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onClick'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    viewBtNext = view;
    // Debounced so a double tap does not call checkSsid twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceAddApWifiConActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSsid = null;
    target.tvPassword = null;
    target.btNext = null;

    // Detaching the listener drops its reference to the activity.
    viewBtNext.setOnClickListener(null);
    viewBtNext = null;

    super.unbind();
  }
}
