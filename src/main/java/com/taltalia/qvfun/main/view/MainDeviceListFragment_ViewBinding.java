/*
 * Binds MainDeviceListFragment's add button, device list and swipe layout from the inflated layout
 * into its fields. Add-button clicks go to the fragment's onClick through a debouncing listener.
 * unbind reverses this: it nulls the fields, detaches the click listener and then lets the parent
 * binding clear its own views.
 */
package com.taltalia.qvfun.main.view;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseFragment_ViewBinding;

public class MainDeviceListFragment_ViewBinding extends TitlebarBaseFragment_ViewBinding {
  private MainDeviceListFragment target;

  private View viewAddDevice;

  public MainDeviceListFragment_ViewBinding(final MainDeviceListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Required lookups fail at bind time if the layout lacks the id, rather than leaving a null
    // field.
    view = Utils.findRequiredView(source, R.id.main_device_btn_add_device, "field 'btAddDevice' and method 'onClick'");
    target.btAddDevice = Utils.castView(view, R.id.main_device_btn_add_device, "field 'btAddDevice'", Button.class);
    // Kept so unbind can detach the click listener from the same view.
    viewAddDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lvDeviceList = Utils.findRequiredViewAsType(source, R.id.main_device_lan_list_view, "field 'lvDeviceList'", ListView.class);
    target.srlDeviceList = Utils.findRequiredViewAsType(source, R.id.main_device_srl, "field 'srlDeviceList'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MainDeviceListFragment target = this.target;
    // A second unbind throws, since the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btAddDevice = null;
    target.lvDeviceList = null;
    target.srlDeviceList = null;

    viewAddDevice.setOnClickListener(null);
    viewAddDevice = null;

    super.unbind();
  }
}
