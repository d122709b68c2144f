/*
 * Connects DeviceAddVoiceCheckActivity's two buttons to its layout and sends clicks on both
 * through a DebouncingOnClickListener to the activity's single onClick, which tells them apart by
 * view id. unbind nulls both fields, detaches both listeners and then unbinds the base class. It
 * throws on a second call.
 */
package com.taltalia.qvfun.device.view;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceAddVoiceCheckActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceAddVoiceCheckActivity target;

  /**
   * The button views are kept apart from the activity's fields so their listeners can still be
   * removed in unbind.
   */
  private View btUpView;
  private View btDownView;

  public DeviceAddVoiceCheckActivity_ViewBinding(DeviceAddVoiceCheckActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_up, "field 'btUp' and method 'onClick'");
    target.btUp = Utils.castView(view, R.id.bt_up, "field 'btUp'", Button.class);
    btUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_down, "field 'btDown' and method 'onClick'");
    target.btDown = Utils.castView(view, R.id.bt_down, "field 'btDown'", Button.class);
    btDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceAddVoiceCheckActivity target = this.target;
    // Because target is cleared right after this check, a repeated unbind fails here instead of
    // dereferencing nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btUp = null;
    target.btDown = null;

    // Removing the listeners stops later clicks from calling onClick on an unbound activity.
    btUpView.setOnClickListener(null);
    btUpView = null;
    btDownView.setOnClickListener(null);
    btDownView = null;

    super.unbind();
  }
}
