/*
 * Binds DeviceSearchActivity's list and refresh layout to the views with ids list_device and srl,
 * failing at bind time if either is missing or of another type. unbind clears both fields before
 * releasing the base class bindings.
 */
package com.taltalia.qvfun.device.view;

import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceSearchActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceSearchActivity target;

  public DeviceSearchActivity_ViewBinding(DeviceSearchActivity target, View source) {
    super(target, source);

    this.target = target;

    target.listDevice = Utils.findRequiredViewAsType(source, R.id.list_device, "field 'listDevice'", ListView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DeviceSearchActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listDevice = null;
    target.srl = null;

    super.unbind();
  }
}
