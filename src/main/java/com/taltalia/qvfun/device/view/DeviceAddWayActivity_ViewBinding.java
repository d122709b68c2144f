/*
 * Connects DeviceAddWayActivity's four LinearLayout fields to the views with matching ids and
 * sends taps on each of them to the activity's single onClick. The constructor binds the base
 * class first, then looks up each view, stores it on the target and in a private field, and
 * attaches a debouncing listener. unbind clears the target fields and detaches the listeners, and
 * releases the base class bindings last.
 */
package com.taltalia.qvfun.device.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceAddWayActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private DeviceAddWayActivity target;

  /**
   * Kept apart from the target's field so the listener can still be removed after the target's
   * fields are nulled.
   */
  private View viewScanQRAdd;

  private View viewWifiSetAdd;

  private View viewLanAdd;

  private View viewAddVoice;

  public DeviceAddWayActivity_ViewBinding(final DeviceAddWayActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with this description if the layout has no such id, so a missing row
    // shows up at bind time rather than as a null later on.
    view = Utils.findRequiredView(source, R.id.ll_add_qr_scan, "field 'llScanQRAdd' and method 'onClick'");
    target.llScanQRAdd = Utils.castView(view, R.id.ll_add_qr_scan, "field 'llScanQRAdd'", LinearLayout.class);
    viewScanQRAdd = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
    // pending, so a quick double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All four listeners call the same onClick, which switches on the clicked view's id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_wifi, "field 'llWifiSetAdd' and method 'onClick'");
    target.llWifiSetAdd = Utils.castView(view, R.id.ll_add_wifi, "field 'llWifiSetAdd'", LinearLayout.class);
    viewWifiSetAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_lan, "field 'llLanAdd' and method 'onClick'");
    target.llLanAdd = Utils.castView(view, R.id.ll_add_lan, "field 'llLanAdd'", LinearLayout.class);
    viewLanAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_voice, "field 'llAddVoice' and method 'onClick'");
    target.llAddVoice = Utils.castView(view, R.id.ll_add_voice, "field 'llAddVoice'", LinearLayout.class);
    viewAddVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceAddWayActivity target = this.target;
    // A second unbind call throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llScanQRAdd = null;
    target.llWifiSetAdd = null;
    target.llLanAdd = null;
    target.llAddVoice = null;

    // Removing the listeners drops the views' references to the activity held through these
    // anonymous listener classes.
    viewScanQRAdd.setOnClickListener(null);
    viewScanQRAdd = null;
    viewWifiSetAdd.setOnClickListener(null);
    viewWifiSetAdd = null;
    viewLanAdd.setOnClickListener(null);
    viewLanAdd = null;
    viewAddVoice.setOnClickListener(null);
    viewAddVoice = null;

    super.unbind();
  }
}
