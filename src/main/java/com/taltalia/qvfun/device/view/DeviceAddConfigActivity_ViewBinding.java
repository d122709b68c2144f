/*
 * Fills the time zone row, label and confirm button from the layout and routes taps on the row and
 * the button into onViewClicked through debouncing listeners. Both clickable views are kept so
 * unbind can detach their listeners. unbind nulls the target first, so a second call throws.
 */
package com.taltalia.qvfun.device.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceAddConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceAddConfigActivity target;

  private View viewLlTimeZoneSetting;

  private View viewBtConfirm;

  public DeviceAddConfigActivity_ViewBinding(final DeviceAddConfigActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The row is both a field and a click target, so it is looked up once and then cast, and the
    // lookup throws if the id is missing.
    view = Utils.findRequiredView(source, R.id.ll_time_zone_setting, "field 'llTimeZoneSetting' and method 'onViewClicked'");
    target.llTimeZoneSetting = Utils.castView(view, R.id.ll_time_zone_setting, "field 'llTimeZoneSetting'", LinearLayout.class);
    viewLlTimeZoneSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The label only displays the chosen zone, so it gets no listener.
    target.tvTimeZone = Utils.findRequiredViewAsType(source, R.id.tv_time_zone, "field 'tvTimeZone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onViewClicked'");
    target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    viewBtConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceAddConfigActivity target = this.target;
    // Nulling the target before clearing the fields is what makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTimeZoneSetting = null;
    target.tvTimeZone = null;
    target.btConfirm = null;

    // The listeners are removed before the view references are dropped, so the views stop pointing
    // back at the activity.
    viewLlTimeZoneSetting.setOnClickListener(null);
    viewLlTimeZoneSetting = null;
    viewBtConfirm.setOnClickListener(null);
    viewBtConfirm = null;

    super.unbind();
  }
}
